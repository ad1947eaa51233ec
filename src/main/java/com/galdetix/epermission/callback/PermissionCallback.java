package com.galdetix.epermission.callback;

/**
 * Whether a settings permission (notifications, notification listener) is on.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
