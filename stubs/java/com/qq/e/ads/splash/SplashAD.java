// Stand-in for com.qq.e.ads.splash.SplashAD (Tencent GDT splash ads). Ads are plain here: fetching
// answers "no ad" on the main thread and nothing is shown in the container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** The SDK's "no ad filled" code. */
    public static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(NO_AD, "no ad"));
                }
            }
        });
    }
}
