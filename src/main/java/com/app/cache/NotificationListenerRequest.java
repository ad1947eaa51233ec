/*
 * Request that logs a listener-request event and opens the notification listener settings through
 * its permission, always with request code 1.
 */
package com.app.cache;

import android.app.Activity;

public class NotificationListenerRequest extends SettingsRequest<NotificationListenerPermission> {
    public NotificationListenerRequest(NotificationListenerPermission notificationListenerPermission) {
        super(notificationListenerPermission);
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionEvents.onListenerRequest(context);
        permission.openSettings(activity, 1);
    }

}
