package com.melrevik.data.repository.management;

import android.os.Bundle;

/**
 * One entry of the management page and what tapping it opens: a page of the app
 * (targetClass/activityClass with action and extras), an installed app (actionType 1 with
 * packageName) or a topic (typeVal).
 */
public class ManagementItem {
    public int type;
    public int actionType;
    public String packageName;
    public String typeVal;
    public int sourceFrom;
    public String eventName;
    public Class<?> targetClass;
    public Class<?> activityClass;
    public String action;
    public Bundle extras;
    public boolean showRedPoint;
    public boolean redPoint;
    public int redPointId;
    /** 垃圾清理入口的标签 */
    public String rubbishTag;
}
