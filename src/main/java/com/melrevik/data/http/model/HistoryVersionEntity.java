package com.melrevik.data.http.model;

/**
 * One version of an app as the server lists it; the base of every app list entry.
 */
public class HistoryVersionEntity {
    public int softId;
    public String title;
    public String packageName;
    public String icon;
    public String url;
    public String version;
    public int versionCode;
    /** 格式化后的安装包大小 */
    public String fileLength;
    /** 支持的安卓版本 */
    public String sysIng;
}
