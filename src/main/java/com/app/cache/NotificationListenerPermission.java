/*
 * Checks whether this app is listed as an enabled notification listener in secure settings, and
 * opens the system listener settings screen so the user can turn it on. newRequest and
 * createRequest build a NotificationListenerRequest, attach the callback and call requestIfReady.
 * checkAndRequest only reports the current state to the callback and never opens settings.
 * PermissionEvents is told about each check, its result, each grant or denial, and each request.
 */
package com.app.cache;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class NotificationListenerPermission extends SettingsPermission {

    public NotificationListenerPermission(Context context) {
        super(context);
    }

    @Override
    public Object createRequest(com.galdetix.epermission.callback.PermissionCallback callback) {
        return newRequest(callback);
    }

    public NotificationListenerRequest newRequest(
            com.galdetix.epermission.callback.PermissionCallback callback) {
        NotificationListenerRequest request =
                new NotificationListenerRequest(this);
        request.setCallback(callback);
        request.requestIfReady();
        return request;
    }

    @Override
    public boolean isEnabled() {
        Context context = this.context;
        // With no context, or below API 18, the check counts as enabled and sends no events.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true; //如果api<18,则设置应该是打开的
        }
        PermissionEvents.onListenerCheck(context);
        // The setting holds flattened component names separated by ':'. Each name is parsed,
        // entries that cannot be parsed give null and are skipped, and the first one whose package
        // equals this app's package counts as enabled.
        String settingsValue = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        boolean isOpen = false;
        if (!TextUtils.isEmpty(settingsValue)) {
            String[] enabledListeners = settingsValue
                    .split(":");
            String packageName = context.getPackageName();
            for (String enabledListener : enabledListeners) {
                ComponentName cn = ComponentName.unflattenFromString(enabledListener);
                if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
                    isOpen = true;
                    break;
                }
            }
        }

        if (isOpen) {
            PermissionEvents.onListenerEnabled(context);
        } else {
            PermissionEvents.onListenerDisabled(context);
        }
        return isOpen;
    }

    @Override
    public void checkAndRequest(com.galdetix.epermission.callback.PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // If the event call or onGranted throws, the callback receives onDenied instead.
        if (isEnabled()) {
            try {
                PermissionEvents.onListenerGranted(context);
                callback.onGranted();
            } catch (Exception e) {
                callback.onDenied();
            }
        } else {
            PermissionEvents.onListenerDenied(context);
            callback.onDenied();
        }
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        // A null activity or a negative request code does nothing. Below API 18 no screen is
        // opened, and failures to start the activity are ignored.
        if (activity == null || requestCode < 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
