package com.melrevik.ui.xingqiu.dao;

/**
 * One app of the use-app task with the days it has been used.
 */
public class UsageInfo {
    public String packageName;
    public String appName;
    public String iconUrl;
    public int usedDays;
}
