/*
 * Answers connectivity questions by reading the active network from the system
 * ConnectivityManager. Both methods return false for a null context, for no active network, for a
 * network that is not available, and for any exception raised while querying.
 */
package com.teltetec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 检查网络情况
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // The application context is used so that the lookup does not depend on the lifetime
            // of the caller's context.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // An active network counts only if it also reports itself as available.
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测网络状态
     *
     * @param networkType ConnectivityManager.xxx
     */
    public static boolean isNetworkTypeActive(Context context, int networkType) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isAvailable()) {
                // The type is compared with a ConnectivityManager type constant, for example
                // TYPE_WIFI. An available network of any other type gives false.
                return networkInfo.getType() == networkType ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
