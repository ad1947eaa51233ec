package com.galdetix.permissionsdk.callback;

/**
 * Result of a permission check, without asking the user.
 */
public interface IPermissionCheckCallback {

    void onCheckResult(String[] permissionGranted, String[] permissionDenied);
}
