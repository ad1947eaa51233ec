package com.we.protocal.interstitial;

public class InterstitialAdOptions {
    /**
     * 普通UI样式
     */
    public static final int UI_STYLE_NORMAL = 1;
    /**
     * 包UI样式
     */
    public static final int UI_STYLE_PACKAGE = 2;

    private final IInterstitialAdListener mAdListener;
    private String mAdSenseId;
    private String mGdtAdId;
    private String mCsjAdId;
    private final String mKsAdId;
    /**
     * 插屏广告UI样式
     */
    private Integer uiStyle;

    /**
     * Returns the caller's listener directly, with no wrapping.
     */
    public IInterstitialAdListener getAdListener() {
        return mAdListener;
    }

    public String getAdSenseId() {
        return mAdSenseId;
    }

    public String getCsjAdId() {
        return mCsjAdId;
    }

    public String getGdtAdId() {
        return mGdtAdId;
    }

    public String getKsAdId() {
        return mKsAdId;
    }

    /**
     * Declared as Integer but filled from the builder's int. A config from the builder therefore
     * never has a null style, and an unset style is 0.
     */
    public Integer getUiStyle() {
        return uiStyle;
    }

    /**
     * Copies the builder values as is. No ID or listener is required here.
     */
    private InterstitialAdOptions(Builder builder) {
        this.mAdListener = builder.adListener;
        this.mAdSenseId = builder.adSenseId;
        this.mGdtAdId = builder.gdtAdId;
        this.mCsjAdId = builder.csjAdId;
        this.mKsAdId = builder.ksAdId;
        this.uiStyle = builder.uiStyle;
    }

    /**
     * The fields have package visibility, so the builder's state can be set in this package
     * without going through the setters.
     */
    public static class Builder {
        IInterstitialAdListener adListener;
        String adSenseId;
        String gdtAdId;
        String csjAdId;
        String ksAdId;
        /**
         * Starts at 0, which is neither UI_STYLE_NORMAL nor UI_STYLE_PACKAGE, unless setUiStyle is
         * called.
         */
        int uiStyle;

        /**
         * 插屏广告回调监听
         */
        public Builder adListener(IInterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * 生成InterstitialAdOptions对象
         */
        public InterstitialAdOptions build() {
            return new InterstitialAdOptions(this);
        }

        /**
         * 广告位ID
         */
        public Builder setAdSenseId(String adSenseId) {
            this.adSenseId = adSenseId;
            return this;
        }

        /**
         * 穿山甲插屏广告位ID
         */
        public Builder setCsjAdId(String csjAdId) {
            this.csjAdId = csjAdId;
            return this;
        }

        /**
         * 广点通插屏广告位ID
         */
        public Builder setGdtAdId(String gdtAdId) {
            this.gdtAdId = gdtAdId;
            return this;
        }

        /**
         * 快手插屏广告位ID
         */
        public Builder setKsAdId(String ksAdId) {
            this.ksAdId = ksAdId;
            return this;
        }

        /**
         * 设置插屏UI样式
         */
        public Builder setUiStyle(int uiStyle) {
            // Any int is accepted. Nothing restricts it to the two style constants.
            this.uiStyle = uiStyle;
            return this;
        }
    }
}
