package com.melrevik.targetsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Starts services also while the app is in the background: from Android O on, a service the
 * system refuses to start there is started as a foreground service (which must then call
 * startForeground).
 */
public class ServiceStarter {
    private static final String TAG = "ServiceStarter";

    public static ComponentName startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        try {
            return context.startService(intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    return context.startForegroundService(intent);
                } catch (RuntimeException e2) {
                    Log.w(TAG, "couldn't start " + intent, e2);
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "couldn't start " + intent, e);
        }
        return null;
    }

    public static ComponentName start(Context context, Intent intent) {
        return startService(context, intent);
    }
}
