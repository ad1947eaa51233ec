package com.selmetix.windad;

import android.content.Context;

/**
 * The rewarded video ad SDK. This build does not start it, so it is never initialized.
 */
public class WindAds {
    /** Whether the SDK was started. */
    public static volatile boolean isInited;

    private static final WindAds INSTANCE = new WindAds();

    private volatile Context context;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
