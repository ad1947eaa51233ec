package com.we.protocal.express;

/**
 * 模板广告配置类
 */
public class FeedExpressAdConfig {
    /**
     * 广告文本字体加粗
     */
    public static final int TEXT_BOLD = 1;

    /**
     * 标题字体颜色
     */
    private String titleColor;

    /**
     * 标题字体大小
     */
    private int titleSize;

    /**
     * 标题字体风格
     */
    private int titleTextStyle;

    /**
     * 信息描述字体颜色
     */
    private String subTitleColor;
    /**
     * 信息描述字体大小
     */
    private int subTitleSize;
    /**
     * 深色模式，默认是false
     */
    private boolean darkMode;

    /**
     * 无图模式，默认是false
     */
    private boolean noPicMode;

    /**
     * Copies every builder field as is, with no checks. Unset ints stay 0, strings stay null and
     * both modes stay false.
     */
    private FeedExpressAdConfig(Builder builder) {
        this.titleColor = builder.titleColor;
        this.titleSize = builder.titleSize;
        this.titleTextStyle = builder.titleTextStyle;
        this.subTitleColor = builder.subTitleColor;
        this.subTitleSize = builder.subTitleSize;
        this.darkMode = builder.darkMode;
        this.noPicMode = builder.noPicMode;
    }

    /**
     * Each build() returns a new config from the builder's current values, so one builder can
     * produce several configs.
     */
    public static final class Builder {
        private String titleColor;
        private int titleSize;
        private int titleTextStyle;
        private String subTitleColor;
        private int subTitleSize;
        private boolean darkMode;
        private boolean noPicMode;

        /**
         * 生成FeedExpressAdConfig对象
         */
        public FeedExpressAdConfig build() {
            // Later setter calls on this builder do not change a config that has already been
            // built.
            return new FeedExpressAdConfig(this);
        }

        /**
         * 是否深色模式
         */
        public Builder setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        /**
         * 是否无图模式
         */
        public Builder setNoPicMode(boolean noPicMode) {
            this.noPicMode = noPicMode;
            return this;
        }

        /**
         * 信息描述字体颜色
         */
        public Builder setSubTitleColor(String subTitleColor) {
            this.subTitleColor = subTitleColor;
            return this;
        }

        /**
         * 信息描述字体大小
         */
        public Builder setSubTitleSize(int subTitleSize) {
            this.subTitleSize = subTitleSize;
            return this;
        }

        /**
         * 标题字体颜色
         */
        public Builder setTitleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 标题字体大小
         */
        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 标题字体风格
         */
        public Builder setTitleTextStyle(int titleTextStyle) {
            // Pass TEXT_BOLD for bold. No other style constant is defined in this class.
            this.titleTextStyle = titleTextStyle;
            return this;
        }
    }
}
