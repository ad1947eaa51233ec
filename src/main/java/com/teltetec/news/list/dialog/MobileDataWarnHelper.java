/*
 * Decides whether the mobile-data warning may appear and shows MobileDataWarnDialog.
 * canShowMobileDataWarn() is true only when red packets are enabled in AppConfig, the mobile
 * network type is active, and warnShown is still false. The dialog's confirm button sets
 * warnShown.
 */
package com.teltetec.news.list.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.utils.NetworkUtils;

public class MobileDataWarnHelper {

    /**
     * Process-wide state. Nothing shown here resets it once the dialog sets it to true.
     */
    public static boolean warnShown = false;

    public static void showMobileDataWarn(Activity activity, NewsDetailParams params) {

        // Null params skip the dialog entirely. A null or finishing activity also skips it.
        if (null == params) {
            return;
        }

        if (activity != null) {
            if (!activity.isFinishing()) {
                MobileDataWarnDialog dialog = new MobileDataWarnDialog(activity, params);
                dialog.show();
            }
        }
    }

    public static boolean canShowMobileDataWarn() {

        if (AppConfig.redPacketEnabled && isMobileNetwork() && !warnShown) {
            return true;
        }
        return false;

    }

    private static boolean isMobileNetwork() {
        Context context = StarNewsSdk.getContext();

        // Uses the SDK's stored context, not the caller's activity.
        boolean isMobile = NetworkUtils.isNetworkTypeActive(context, ConnectivityManager.TYPE_MOBILE);

        return isMobile;
    }

}
