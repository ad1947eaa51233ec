package com.selmetix.sdk.common.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.selmetix.sdk.common.SdkConfig;

import java.io.File;

/**
 * The SDK's request queue, made once the SDK has a context; null before.
 */
public class RequestManager {
    private static final int CACHE_BYTES = 2 * 1024 * 1024;

    private static volatile RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context context = SdkConfig.getInstance().getContext();
            if (context == null) {
                return null;
            }
            synchronized (RequestManager.class) {
                if (requestQueue == null) {
                    DelayedRequestQueue queue = new DelayedRequestQueue(
                            new DiskBasedCache(new File(context.getCacheDir(), "sigmob_volley"), CACHE_BYTES),
                            new BasicNetwork(new HurlStack()));
                    queue.start();
                    requestQueue = queue;
                }
            }
        }
        return requestQueue;
    }
}
