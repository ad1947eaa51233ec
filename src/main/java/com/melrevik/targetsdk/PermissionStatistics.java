/*
 * Reports permission and device-capability analytics events through StatisticReporter. Each report
 * method hands its work to ThreadHelper.execute, so the caller returns at once. The IMEI and MAC
 * checks use a SharedPrefsUtils flag so they report only once while that preference stays stored.
 * The string constants are the event codes; the shortcut ones are also sent from ShortcutHelper.
 */
package com.melrevik.targetsdk;

import android.content.Context;
import android.text.TextUtils;

import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.util.SharedPrefsUtils;
import com.galdetix.epermission.NotificationPermission;
import com.app.cache.ThreadHelper;

public class PermissionStatistics {

    public static final String STAT_IMEI_CHECK = "targetsdk_imei_check";

    public static final String STAT_IMEI_TRUE = "targetsdk_imei_true";
    public static final String STAT_IMEI_FALSE = "targetsdk_imei_false";

    public static final String STAT_NOTIFICATION_CHECK = "targetsdk_notification_check";

    public static final String STAT_NOTIFICATION_TRUE  = "targetsdk_notification_true";
    public static final String STAT_NOTIFICATION_FALSE = "targetsdk_notification_false";

    public static final String STAT_FLOAT_CHECK = "targetsdk_float_check";

    public static final String STAT_FLOAT_TRUE  = "targetsdk_float_true";
    public static final String STAT_FLOAT_FALSE = "targetsdk_float_false";

    public static final String STAT_MAC_TRUE  = "targetsdk_mac_true";
    public static final String STAT_MAC_FALSE = "targetsdk_mac_false";

    public static final String STAT_FILE_FALSE = "targetsdk_file_false";

    public static final String STAT_SHORTCUT_TRUE  = "targetsdk_shortcut_true";
    public static final String STAT_SHORTCUT_FALSE = "targetsdk_shortcut_false";

    public static final String STAT_SERVICE_FALSE = "targetsdk_service_false";

    public static final String STAT_CAMERA_TRUE    = "targetsdk_camera_true";
    public static final String STAT_CAMERA_FALSE   = "targetsdk_camera_false";

    public static final String STAT_CAMERA_REQUEST = "targetsdk_camera_request";

    public static final String STAT_ALL_PERMISSIONS_TRUE    = "targetsdk_allpermissions_true";
    public static final String STAT_ALL_PERMISSIONS_REQUEST    = "targetsdk_allpermissions_request";


    /**
     * Sends the check event, then exactly one of the true or false events, so the true and false
     * counts add up to the check count. The context is captured by the runnable and used off the
     * calling thread.
     */
    public static void reportNotificationCheck(final Context context) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                boolean enable = NotificationPermission.with(context).isEnabled();

                StatisticReporter.reportEvent(STAT_NOTIFICATION_CHECK);
                if (enable) {
                    StatisticReporter.reportEvent(STAT_NOTIFICATION_TRUE);
                } else {
                    StatisticReporter.reportEvent(STAT_NOTIFICATION_FALSE);
                }
            }
        });
    }


    public static void reportImeiCheck() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // The "key_imei_request" flag is read and then set, so once it is stored as true
                // every later call returns before reporting anything. It is written before the
                // events are sent.
                if(SharedPrefsUtils.getDefaultValue("key_imei_request", false)) return;

                SharedPrefsUtils.applyDefaultValue("key_imei_request", true);

                StatisticReporter.reportEvent(STAT_IMEI_CHECK);
                // A null or empty IMEI counts as unavailable and sends the false event.
                if (TextUtils.isEmpty(DeviceInfo2.getImei())) {
                    StatisticReporter.reportEvent(STAT_IMEI_FALSE);
                } else {
                    StatisticReporter.reportEvent(STAT_IMEI_TRUE);
                }
            }
        });
    }


    /**
     * Uses the same once-only pattern as reportImeiCheck under its own key. Here the result comes
     * from the caller, and no separate check event is sent.
     */
    public static void reportMacCheck(final boolean isMacTrue) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if(SharedPrefsUtils.getDefaultValue("key_mac_request", false)) return;
                SharedPrefsUtils.applyDefaultValue("key_mac_request", true);

                if (isMacTrue) {
                    StatisticReporter.reportEvent(STAT_MAC_TRUE);
                } else {
                    StatisticReporter.reportEvent(STAT_MAC_FALSE);
                }
            }
        });
    }
}
