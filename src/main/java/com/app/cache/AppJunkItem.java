package com.app.cache;

import com.melrevik.data.model.InstalledApp;

/**
 * A running app whose memory can be freed.
 */
public class AppJunkItem extends JunkItem {
    /** When memory was last freed; a new boost is skipped within three minutes of it. */
    public static long lastBoostTime;

    private InstalledApp appInfo;

    public AppJunkItem() {
    }

    public AppJunkItem(InstalledApp appInfo) {
        this.appInfo = appInfo;
        if (appInfo != null) {
            this.packageName = appInfo.packageName;
        }
    }

    public InstalledApp getAppInfo() {
        return appInfo;
    }
}
