/*
 * Configuration for one requested permission: flags, a tip, two dialog descriptions and the
 * permission names, given either as one name or as an array.
 */
package com.app.cache;

import android.text.TextUtils;

/**
 * 描述：权限项配置
 */
public class PermissionItem {
    public boolean enabled;

    public boolean optional;

    public String permission;       //权限名
    public String[] permissions;    //权限数组

    public boolean selected;

    public boolean visible;

    public String tip;

    public PermissionDialogInfo primaryDialog;

    public PermissionDialogInfo secondaryDialog;


    /**
     * Prefers a non-empty array, then wraps a non-empty single name in a one-element array;
     * returns null when neither is set, so callers must check.
     */
    public String[] getPermissions() {
        if (permissions != null && permissions.length > 0) {
            return permissions;
        } else if (!TextUtils.isEmpty(permission)) {
            return new String[]{permission};
        } else {
            return null;
        }
    }
}
