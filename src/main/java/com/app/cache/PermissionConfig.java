/*
 * Top-level permission settings: two flags plus the special and normal page descriptions.
 */
package com.app.cache;

/**
 * 描述：授权整体配置
 */
public class PermissionConfig {
    public boolean enabled;

    public boolean showDialog;

    public PermissionPageInfo specialPage;

    public PermissionPageInfo normalPage;
}
