package com.melrevik.data.model;

import java.util.Set;

/**
 * An app installed on this device, as read from the package manager.
 */
public class InstalledApp {
    public String packageName;
    public String appName;
    public String versionName;
    public int versionCode;
    public int uid;
    /** ApplicationInfo 标志位, 0 表示普通用户应用 */
    public int flag;
    public long lastUpdateTime;
    /** 签名证书的MD5 */
    public Set<String> signatures;
}
