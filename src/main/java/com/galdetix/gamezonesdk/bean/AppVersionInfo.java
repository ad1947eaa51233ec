package com.galdetix.gamezonesdk.bean;

/**
 * The host app's version, and its hot patch's, as games ask for it.
 */
public class AppVersionInfo {
    private String versionName;
    private int versionCode;
    private String patchVersionName;
    private String patchVersionCode;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPatchVersionName(String patchVersionName) {
        this.patchVersionName = patchVersionName;
    }

    public void setPatchVersionCode(String patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }
}
