package com.galdetix.permissionsdk.callback;

import com.app.cache.PermissionItem;

/**
 * Result of a permission request: the items asked for, those still denied, and whether all were
 * granted.
 */
public interface IPermissionCallback {

    void onRequestPermissionResult(PermissionItem[] permissionItems, PermissionItem[] deniedItems, boolean granted);
}
