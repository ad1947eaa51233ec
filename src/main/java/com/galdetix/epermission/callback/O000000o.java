package com.galdetix.epermission.callback;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface O000000o {

    void onPermissionsGranted(List<String> grantedList);

    void onPermissionsDenied(List<String> deniedList, List<String> grantedList);
}
