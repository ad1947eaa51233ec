package com.app.cache;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Frees the image memory cache when the app goes to the background or the system runs low on
 * memory.
 */
public class BackgroundHelper {

    private static volatile boolean registered;

    public static void init() {
        Context context = ChannelHelper.getContext();
        if (registered || context == null) {
            return;
        }
        registered = true;
        context.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    clearImageMemory();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                clearImageMemory();
            }
        });
    }

    /**
     * Called when the last visible activity stopped.
     */
    public static void onAppBackground() {
        clearImageMemory();
    }

    private static void clearImageMemory() {
        try {
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        } catch (Throwable t) {
            Logger3.e("BackgroundHelper", t);
        }
    }
}
