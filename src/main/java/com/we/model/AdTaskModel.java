package com.we.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.we.bean.FeedAdRequestParams;
import com.we.interfaces.DataLoadListener;

/**
 * Feed ad requests. This build has no ad server: every request fails with "no ad", on the main
 * thread, as a real failed request would.
 */
public class AdTaskModel {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getAd(Activity activity, FeedAdRequestParams params, DataLoadListener listener) {
        fail(listener);
    }

    public static void getAd(String adSystem, int version, DataLoadListener listener, String adPositions) {
        fail(listener);
    }

    /** The page is back in front; there is no ad on it to resume. */
    public static void resume(Activity activity) {
    }

    /** The page is gone; there is no ad on it to free. */
    public static void destroy(Activity activity) {
    }

    private static void fail(final DataLoadListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(new Exception("no ad"));
            }
        });
    }
}
