package com.melrevik.os.download;

import com.melrevik.os.ActivityLifecycleManager;

/**
 * Brings up the download manager at start, which reloads the tasks of the downloads database.
 */
public class DownloadInitializer {

    public static void init() {
        DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
    }
}
