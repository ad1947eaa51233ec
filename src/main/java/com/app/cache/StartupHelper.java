package com.app.cache;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Startup work that the first screens need and that may run off the main thread.
 */
public class StartupHelper {

    private static volatile boolean initialized;

    /**
     * Sets up the Fresco image pipeline once; a failure (e.g. missing native libraries) is logged
     * and images then stay empty.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        Context context = ChannelHelper.getContext();
        if (context == null) {
            return;
        }
        try {
            Fresco.initialize(context);
            initialized = true;
        } catch (Throwable t) {
            Logger3.e("StartupHelper", t);
        }
    }
}
