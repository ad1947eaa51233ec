/*
 * Holds one splash-ad configuration for the view layer. It carries two pairs of display and
 * request times, two SDK request times, an enable flag, the partner and ad strings, and a
 * useDefault flag that matches SOURCE_DEFAULT or SOURCE_PARTNER. Unset fields keep Java defaults:
 * 0 for the numbers and null for the strings.
 */
package com.melrevik.ui.navigation.model;

import android.support.annotation.Keep;

public class AdDataModel {

    @Keep
    private long displayTime;

    @Keep
    private long requestTime;

    @Keep
    private long otherDisplayTime;

    @Keep
    private long otherRequestTime;

    /**
     * 是否启用广告
     */
    @Keep
    private int enable;

    /**
     * 合作方名称
     */
    @Keep
    private String partner;
    @Keep
    private String ad;

    /**
     * 是否使用默认广告
     */
    @Keep
    private int useDefault;

    /**
     * This is the SDK request time for one slot; sdkOtherRequestTime is the matching value for the
     * other slot.
     */
    @Keep
    private long sdkRequestTime;

    @Keep
    private long sdkOtherRequestTime;

    /**
     * The values of useDefault: 1 shows the default splash, 0 the partner's.
     */
    public static final int SOURCE_DEFAULT = 1;

    public static final int SOURCE_PARTNER = 0;

    public long getDisplayTime() {
        return displayTime;
    }

    /**
     * Only the four display and request time setters return this, so they can be chained. The
     * remaining setters return void and cannot be chained.
     */
    public AdDataModel setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
        return this;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public AdDataModel setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public long getOtherDisplayTime() {
        return otherDisplayTime;
    }

    public AdDataModel setOtherDisplayTime(long otherDisplayTime) {
        this.otherDisplayTime = otherDisplayTime;
        return this;
    }

    public long getOtherRequestTime() {
        return otherRequestTime;
    }

    public AdDataModel setOtherRequestTime(long otherRequestTime) {
        this.otherRequestTime = otherRequestTime;
        return this;
    }

    /**
     * enable is an int rather than a boolean, so callers compare it to a number; it reads 0 when
     * never set.
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getUseDefault() {
        return useDefault;
    }

    public void setUseDefault(int useDefault) {
        this.useDefault = useDefault;
    }

    public long getSdkRequestTime() {
        return sdkRequestTime;
    }

    public void setSdkRequestTime(long sdkRequestTime) {
        this.sdkRequestTime = sdkRequestTime;
    }

    public long getSdkOtherRequestTime() {
        return sdkOtherRequestTime;
    }

    public void setSdkOtherRequestTime(long sdkOtherRequestTime) {
        this.sdkOtherRequestTime = sdkOtherRequestTime;
    }
}
