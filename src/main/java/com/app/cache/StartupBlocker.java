package com.app.cache;

import android.content.Context;

/**
 * Tells whether the main process must skip its initialization: this happens when the process
 * starts without usable resources, e.g. while the APK is being replaced.
 */
public class StartupBlocker {

    public static boolean isBlocked(Context context) {
        if (context == null) {
            return true;
        }
        try {
            return context.getResources() == null || context.getAssets() == null;
        } catch (Throwable t) {
            return true;
        }
    }
}
