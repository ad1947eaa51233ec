package com.melrevik.ui.dumpclean;

import android.app.ActivityManager;
import android.content.Context;

import com.app.cache.AppJunkItem;

/**
 * Frees the memory a running app holds by stopping its background processes.
 */
public class AppJunkCleaner {

    public static void clean(Context context, AppJunkItem item) {
        if (context == null || item == null || item.getAppInfo() == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        try {
            activityManager.killBackgroundProcesses(item.getAppInfo().packageName);
        } catch (SecurityException e) {
            // no KILL_BACKGROUND_PROCESSES permission
        }
    }
}
