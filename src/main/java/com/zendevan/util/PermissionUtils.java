package com.zendevan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of the user centre. The SDK does not prompt on its own: asking for
 * permissions reports at once which of them the host has granted and which not.
 */
public class PermissionUtils {

    public interface PermissionResultListener {
        void onGranted(List<String> succeedInfos);

        void onDenied(List<String> failInfos, List<String> succeedInfos);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Denied with "don't ask again" (the activity may no longer show the rationale).
     */
    public static boolean isPermanentlyDenied(Context context, String permission) {
        if (hasPermission(context, permission) || !(context instanceof Activity)) {
            return false;
        }
        return !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void requestPermissions(Context context, PermissionResultListener listener, String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (hasPermission(context, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted(granted);
        } else {
            listener.onDenied(denied, granted);
        }
    }
}
