package com.galdetix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.we.interfaces.SdkInitListener;

/**
 * Starts the ad module. This build ships no ad networks: the start fails and the listener is told
 * so, on the main thread.
 */
public class MobileAds {
    private static final String PREFS = "mobile_ads";
    private static volatile Context appContext;

    public static void init(Context context, boolean debug, final SdkInitListener listener, boolean privacyMode) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }

    /** Keeps how long the last successful start took, in milliseconds. */
    public static void saveSdkInitSuccessDuration(long duration) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putLong("init_success_duration", duration).apply();
    }
}
