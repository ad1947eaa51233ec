/*
 * Request that logs a notification-request event and opens the notification settings through its
 * permission, always with request code 1.
 */
package com.app.cache;

import android.app.Activity;

import com.galdetix.epermission.NotificationPermission;

public class NotificationRequest extends SettingsRequest<NotificationPermission> {

    public NotificationRequest(NotificationPermission permission) {
        super(permission);
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionEvents.onNotificationRequest(context);
        permission.openSettings(activity, 1);
    }
}
