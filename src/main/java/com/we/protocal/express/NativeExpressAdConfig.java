package com.we.protocal.express;

import android.app.Activity;

public class NativeExpressAdConfig {
    /**
     * 广告位ID
     */
    private String adSenseId;

    /**
     * 自动请求广告
     */
    private boolean autoRequest;

    /**
     * 关闭按钮是否显示在广告内部
     */
    private boolean closeBtn;

    /**
     * 标题字体颜色
     */
    private String titleColor;

    /**
     * 标题字体大小
     */
    private int titleSize;

    /**
     * 信息描述字体颜色
     */
    private String subTitleColor;

    /**
     * 信息描述字体大小
     */
    private int subTitleSize;

    /**
     * 翻转面icon字体颜色
     */
    private String flipTextColor;

    /**
     * 翻转面icon字体大小
     */
    private int flipTextSize;

    /**
     * transient keeps the Activity out of Gson serialization. The plugin receives it only through
     * the separate argument in NativeExpressAd.
     */
    private transient Activity currentActivity;

    /**
     * A config made this way has every field at its default and a null activity, which is then
     * passed to the plugin as the context.
     */
    public NativeExpressAdConfig() {

    }

    /**
     * Copies the builder values one to one. No field is checked, so a missing ad sense ID or
     * activity passes through unchanged.
     */
    private NativeExpressAdConfig(Builder builder) {
        this.adSenseId = builder.adSenseId;
        this.autoRequest = builder.autoRequest;
        this.closeBtn = builder.closeBtn;

        this.titleColor = builder.titleColor;
        this.titleSize = builder.titleSize;

        this.subTitleColor = builder.subTitleColor;
        this.subTitleSize = builder.subTitleSize;

        this.flipTextColor = builder.flipTextColor;
        this.flipTextSize = builder.flipTextSize;

        this.currentActivity = builder.currentActivity;
    }

    /**
     * Package-private, so only code in this package can read the activity that is handed to the
     * plugin.
     */
    Activity getCurrentActivity() {
        return currentActivity;
    }

    public static final class Builder {
        private String adSenseId;
        private boolean autoRequest;
        private boolean closeBtn;
        private String titleColor;
        private int titleSize;
        private String subTitleColor;

        private int subTitleSize;

        private String flipTextColor;

        private int flipTextSize;

        private Activity currentActivity;

        /**
         * Each call creates a new config. Sizes left unset stay 0 and colors stay null.
         */
        public NativeExpressAdConfig build() {
            return new NativeExpressAdConfig(this);
        }

        /**
         * 设置当前activity
         */
        public Builder setActivity(Activity activity) {
            // Keeps a strong reference to the activity for as long as the built config lives.
            this.currentActivity = activity;
            return this;
        }

        /**
         * 广告位ID
         */
        public Builder setAdSenseId(String adSenseId) {
            this.adSenseId = adSenseId;
            return this;
        }

        /**
         * 是否自动请求广告
         */
        public Builder setAutoRequest(boolean autoRequest) {
            this.autoRequest = autoRequest;
            return this;
        }

        /**
         * 关闭按钮是否显示在广告内部
         */
        public Builder setCloseBtn(boolean closeBtn) {
            this.closeBtn = closeBtn;
            return this;
        }

        /**
         * 翻转面icon字体颜色
         */
        public Builder setFlipTextColor(String flipTextColor) {
            this.flipTextColor = flipTextColor;
            return this;
        }

        /**
         * 翻转面icon字体大小
         */
        public Builder setFlipTextSize(int flipTextSize) {
            this.flipTextSize = flipTextSize;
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
    }
}
