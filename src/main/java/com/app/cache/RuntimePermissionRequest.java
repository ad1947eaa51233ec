/*
 * Handles a runtime permission request and its result. requestIfReady calls execute only on API 23
 * and later, and only once both the permission list and the listener are set. requestPermission
 * asks the activity with request code 1. dispatchResult posts through ThreadHelper, sorts the
 * results into granted and denied lists, and reports them to the listener.
 */
package com.app.cache;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequest extends BaseRequest<RuntimePermission> {
    public RuntimePermissionRequest(RuntimePermission epermission) {
        super(epermission);
    }

    @Override
    public void requestIfReady() {
        if (requestedPermissions != null && listener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                execute();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(Activity activity) {
        if (activity != null) {
            activity.requestPermissions(requestedPermissions, 1);
        }
    }

    @Override
    public void cancel() {
        //nothing to do
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // Null result arrays are reported as every requested permission granted.
                if (permissions == null || grantResults == null) {
                    listener.onPermissionsGranted(Arrays.asList(requestedPermissions));
                } else {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    // Results are matched by index, so grantResults must be at least as long as
                    // permissions.
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(permission);
                        } else {
                            deniedPermissions.add(permission);
                        }
                    }
                    // Android returns empty arrays when the request is interrupted, and that case
                    // counts every requested permission as denied.
                    if (permissions.length == 0) {
                        deniedPermissions.addAll(Arrays.asList(requestedPermissions));
                    }
                    // A single denial sends onPermissionsDenied with both lists; only a result
                    // with no denials counts as granted.
                    if (deniedPermissions.isEmpty()) {
                        listener.onPermissionsGranted(grantedPermissions);
                    } else {
                        listener.onPermissionsDenied(deniedPermissions, grantedPermissions);
                    }
                }
            }
        });
    }
}
