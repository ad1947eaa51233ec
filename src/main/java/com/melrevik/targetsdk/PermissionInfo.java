/*
 * Holds one permission prompt's settings: its name, a level, and placeholder text for the settings
 * and retention dialogs. It is Serializable so it can be passed whole, and isMustPermission
 * decides whether the permission is mandatory.
 */
package com.melrevik.targetsdk;

import java.io.Serializable;

public class PermissionInfo implements Serializable {

    public static final String NAME_STORAGE    = "STORAGE";
    public static final String NAME_PHONESTATE = "PHONESTATE";

    public static final int HOPE_PERMISSION_LEVEL = 0;
    public static final int MUST_PERMISSION_LEVEL = 1;

    public String name;                 // 需求弹窗申请的权限名称 e.g. STORAGE
    public int    level;
    public String appNameHolder;


    public String settingTitle;          // 页面弹框标题的占位符
    public String settingSubTitle;       // 页面弹框副标题的占位符
    public String settingContent;        // 页面弹框内容的占位符，用户手动进行权限授权截图内容

    public String retentionTitle;        // 挽留弹框标题占位符
    public String retentionSubTitle;     // 挽留弹框副标题占位符
    public String retentionContent;      // 挽留弹框内容的占位符

    public int retained;                 // 是否需要挽留 1(需要)  0(不需要)

    public PermissionInfo() {

    }

    /**
     * A STORAGE name is mandatory whatever its level. Otherwise only level MUST_PERMISSION_LEVEL
     * (1) counts, so a null name with level 0 returns false.
     */
    public boolean isMustPermission() {

        if (NAME_STORAGE.equals(name)) {
            return true;
        } else if (level == MUST_PERMISSION_LEVEL) {
            return true;
        } else {
            return false;
        }
    }
}
