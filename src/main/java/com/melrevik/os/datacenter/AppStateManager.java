package com.melrevik.os.datacenter;

import com.melrevik.data.model.App;

/**
 * Per-package state as the screens ask for it: installed, updatable, downloading.
 */
public class AppStateManager {
    private final DataCenter dataCenter;

    AppStateManager(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    public boolean isInstalled(String packageName) {
        return dataCenter.isInstalled(packageName);
    }

    /** True while a newer, not ignored version of the package is known. */
    public boolean hasUpdate(String packageName) {
        return getUpdateApp(packageName) != null;
    }

    public App getUpdateApp(String packageName) {
        return dataCenter.getUpdateApp(packageName);
    }

    public void addUpdateApp(App app) {
        dataCenter.addUpdateApp(app);
    }

    /** A known updatable app by its soft id; null when none is known. */
    public App findApp(int softId) {
        return dataCenter.findUpdateApp(softId);
    }

    /** A detail page was closed: its app may have become updatable, so the counts are sent again. */
    public void onDetailClosed(App app) {
        if (app != null && getUpdateApp(app.packageName) != null) {
            dataCenter.refresh(-1);
        }
    }

    public boolean isDownloading(String packageName) {
        return dataCenter.isDownloading(packageName);
    }
}
