package com.melrevik.ui.manager.model;

import android.net.Uri;

/**
 * An APK file found on storage. status: 1 installed version newer, 2 same version installed,
 * 3 broken archive, 4 duplicate, 5 not installed and older than a day, 6 not installed and new,
 * 7 installed version older.
 */
public class ApkInfo {
    public String filePath;
    public long size;
    public String sizeText;
    public long lastModified;
    public String appName;
    public String packageName;
    public int versionCode;
    public String versionName;
    public int status;
    public Uri iconUri;
    /** Label shown for the status, e.g. "已安装". */
    public String description;
}
