package com.melrevik.ui.installrecommend;

/**
 * An app being installed for which the recommend page is to be shown once it is installed.
 */
public class InstallRecommendItem {
    public String packageName;
    /** 正在安装的版本 */
    public int versionCode;

    public InstallRecommendItem(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
