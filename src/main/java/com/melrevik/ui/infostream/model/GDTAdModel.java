package com.melrevik.ui.infostream.model;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * A GDT (Tencent) native ad slot of the news list; mNativeADData is filled when the ad arrived.
 * An ad is shown only within {@link #VALID_MILLIS} after it was fetched.
 */
public class GDTAdModel extends ThirdAdModel {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    public int id;
    public int adStyle;
    public NativeADDataRef mNativeADData;
    public long pullTime;

    @Override
    public boolean isAvailable() {
        return mNativeADData != null && System.currentTimeMillis() - pullTime < VALID_MILLIS;
    }
}
