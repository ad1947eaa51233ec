/*
 * Reports whether the device's active network is connected. It uses the application from
 * GameZoneSdk.
 */
package com.app.cache;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdetix.gamezonesdk.GameZoneSdk;

public class NetworkUtil {

    /**
     * Network Connected
     *
     * @return whether connected
     */
    public static boolean isNetworkConnected() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return false;
        }
        // Returns false when the application or the connectivity service is missing.
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            // getActiveNetworkInfo returns null when there is no network. Any throwable, such as
            // one caused by a missing network-state permission, also gives false.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable throwable) {
            // Empty Block
        }
        return false;
    }

}
