/*
 * Holds the parameters of an ad load request: an ad sense id and the accepted express width and
 * height.
 */
package com.galdetix.ads.bean;

/**
 * 名称：广告加载请求
 *
 */
public class AdRequestParams {
    /**
     * 可接受的广告尺寸
     */
    private int acceptedExpressWidth;
    private int acceptedExpressHeight;
    private String adSenseId;
    public int getAcceptedExpressHeight() {
        return acceptedExpressHeight;
    }

    public int getAcceptedExpressWidth() {
        return acceptedExpressWidth;
    }

    public String getAdSenseId() {
        return adSenseId;
    }

    /**
     * Width and height can only be set as a pair; until then both are 0.
     */
    public void setAcceptedExpressSize(int width, int height) {
        this.acceptedExpressWidth = width;
        this.acceptedExpressHeight = height;
    }

    public void setAdSenseId(String adSenseId) {
        this.adSenseId = adSenseId;
    }
}
