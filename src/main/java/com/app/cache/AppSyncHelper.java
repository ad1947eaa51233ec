package com.app.cache;

import android.content.Context;

import com.melrevik.os.datacenter.DataCenter;

/**
 * Brings the installed-app data in line with the system again, off the main thread, so apps
 * installed or removed while the app was away are seen.
 */
public class AppSyncHelper {

    public static void sync(final Context context) {
        if (context == null) {
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                DataCenter.getInstance(context).loadInstalledApps();
            }
        });
    }
}
