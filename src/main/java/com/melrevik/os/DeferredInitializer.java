package com.melrevik.os;

import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadPathUtils;
import com.app.cache.ThreadHelper;

/**
 * Start-up work that needs the runtime permissions. ActivityLifecycleManager calls it on a
 * foreground start once they are granted; each step runs once per process.
 */
public class DeferredInitializer {

    private static boolean sInited = false;
    private static boolean sPostInited = false;

    /**
     * Creates the download folder on storage.
     */
    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        DownloadPathUtils.getDownloadDir();
    }

    /**
     * On a worker thread: loads the installed apps if the data center has not loaded them yet.
     */
    public static synchronized void postInit() {
        if (sPostInited) {
            return;
        }
        sPostInited = true;
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
                if (!dataCenter.isDataReady()) {
                    dataCenter.loadInstalledApps();
                }
            }
        });
    }
}
