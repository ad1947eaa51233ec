package com.melrevik.ui.manager.model;

public class ApkItem {

    /**
     * ApkModelProvider places TYPE_FIRST in group 0 and every other type in the second group.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    public boolean checked;
    public boolean selectedByDefault = true;
    public boolean ignored = false;
    public int type;
    public ApkInfo appInfo;

    public int status = 2;
    /**
     * Type of the group holding the item, set when a group adds it.
     */
    public int groupId;
    /**
     * List row state: the action part starts hidden; showInterval draws the gap below an open row.
     */
    public boolean collapsed = true;
    public boolean showInterval;
}
