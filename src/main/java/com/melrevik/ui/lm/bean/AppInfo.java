package com.melrevik.ui.lm.bean;

/**
 * Name, package and version read from an app or an apk file.
 */
public class AppInfo {

    private final String appName;
    private final String packageName;
    private final String versionName;
    private final int curVersionCode;

    public AppInfo(String appName, String packageName, String versionName, int curVersionCode) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.curVersionCode = curVersionCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getCurVersionCode() {
        return curVersionCode;
    }
}
