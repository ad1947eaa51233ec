/*
 * Checks whether the app may post notifications and opens a settings screen where the user can
 * allow them. newRequest and createRequest build a NotificationRequest, attach the callback and
 * call requestIfReady, while checkAndRequest only reports the current state to the callback. The
 * check depends on the API level: 24 and later asks NotificationManager, 19 to 23 asks AppOpsUtils
 * for the post-notification op, and older levels count as enabled. PermissionEvents is told about
 * each check, its result and each grant or denial.
 */
package com.galdetix.epermission;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.app.cache.AppOpsUtils;
import com.app.cache.NotificationRequest;
import com.app.cache.PermissionEvents;
import com.app.cache.SettingsPermission;

public class NotificationPermission extends SettingsPermission {

    public NotificationPermission(Context context) {
        super(context);
    }

    public static NotificationPermission with(Context context) {
        return new NotificationPermission(context);
    }

    @Override
    public Object createRequest(com.galdetix.epermission.callback.PermissionCallback callback) {
        return newRequest(callback);
    }

    public NotificationRequest newRequest(
            com.galdetix.epermission.callback.PermissionCallback callback) {
        NotificationRequest request =
                new NotificationRequest(this);
        request.setCallback(callback);
        request.requestIfReady();
        return request;
    }

    @Override
    public boolean isEnabled() {
        // The check event is sent before any API test, even when context is null.
        PermissionEvents.onNotificationCheck(context);
        boolean isSwitchOpen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = null;
            // On API 24 and later, a null context or a missing manager counts as disabled.
            if (context != null) {
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            isSwitchOpen = manager != null && manager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isSwitchOpen = AppOpsUtils.checkOp(context, "OP_POST_NOTIFICATION");
        } else {
            isSwitchOpen = true;
        }
        if (isSwitchOpen) {
            PermissionEvents.onNotificationEnabled(context);
        } else {
            PermissionEvents.onNotificationDisabled(context);
        }
        return isSwitchOpen;
    }

    @Override
    public void checkAndRequest(com.galdetix.epermission.callback.PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // If the event call or onGranted throws, the callback receives onDenied instead.
        if (isEnabled()) {
            try {
                PermissionEvents.onNotificationGranted(context);
                callback.onGranted();
            } catch (Exception e) {
                callback.onDenied();
            }
        } else {
            PermissionEvents.onNotificationDenied(context);
            callback.onDenied();
        }
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        // A null activity or a negative request code does nothing, and failures to start the
        // activity are ignored.
        if (activity == null || requestCode < 0) {
            return;
        }

        try {
            // API 26 and later opens this app's notification settings using the context's package
            // name. Older levels open the app details screen for the activity's package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                activity.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
