package com.app.cache;

/**
 * Runtime permissions (dangerous permissions) of the app, the kind a {@link RuntimePermissionRequest}
 * asks for.
 */
public class RuntimePermission {
}
