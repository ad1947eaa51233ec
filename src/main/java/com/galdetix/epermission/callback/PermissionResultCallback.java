package com.galdetix.epermission.callback;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface PermissionResultCallback {

    void onPermissionsGranted(List<String> grantedList);

    void onPermissionsDenied(List<String> deniedList, List<String> grantedList);
}
