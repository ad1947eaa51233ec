package com.app.cache;

import android.content.Context;

import com.melrevik.library.util.statistic.StatisticReporter;

/**
 * Statistics events of the settings permissions (notifications, notification listener).
 */
public class PermissionEvents {

    public static void onNotificationCheck(Context context) {
        report("epermission_notification_check", context);
    }

    public static void onNotificationEnabled(Context context) {
        report("epermission_notification_true", context);
    }

    public static void onNotificationDisabled(Context context) {
        report("epermission_notification_false", context);
    }

    public static void onNotificationGranted(Context context) {
        report("epermission_notification_granted", context);
    }

    public static void onNotificationDenied(Context context) {
        report("epermission_notification_denied", context);
    }

    public static void onNotificationRequest(Context context) {
        report("epermission_notification_request", context);
    }

    public static void onListenerCheck(Context context) {
        report("epermission_listener_check", context);
    }

    public static void onListenerEnabled(Context context) {
        report("epermission_listener_true", context);
    }

    public static void onListenerDisabled(Context context) {
        report("epermission_listener_false", context);
    }

    public static void onListenerGranted(Context context) {
        report("epermission_listener_granted", context);
    }

    public static void onListenerDenied(Context context) {
        report("epermission_listener_denied", context);
    }

    public static void onListenerRequest(Context context) {
        report("epermission_listener_request", context);
    }

    private static void report(String event, Context context) {
        if (context != null) {
            StatisticReporter.reportEvent(event, context);
        } else {
            StatisticReporter.reportEvent(event);
        }
    }
}
