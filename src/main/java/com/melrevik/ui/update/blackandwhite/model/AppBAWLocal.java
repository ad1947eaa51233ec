package com.melrevik.ui.update.blackandwhite.model;

import android.text.TextUtils;

import java.util.Date;

/**
 * One app version on the black or white update list. Two entries are equal when package name and
 * version code match.
 */
public class AppBAWLocal {
    public String packageName;
    public String version;
    public int versionCode;
    public Date lastUpdateTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppBAWLocal)) {
            return false;
        }
        AppBAWLocal other = (AppBAWLocal) o;
        return versionCode == other.versionCode && TextUtils.equals(packageName, other.packageName);
    }

    @Override
    public int hashCode() {
        return (packageName == null ? 0 : packageName.hashCode()) * 31 + versionCode;
    }
}
