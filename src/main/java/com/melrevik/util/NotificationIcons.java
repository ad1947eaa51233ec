package com.melrevik.util;

/**
 * The small icon of the app's notifications.
 */
public class NotificationIcons {

    public static int getSmallIconRes() {
        return NetworkUtils2.getSmallIconRes();
    }
}
