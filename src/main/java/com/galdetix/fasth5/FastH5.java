package com.galdetix.fasth5;

import android.content.Context;

import com.galdetix.fasth5.internal.i.DownloadPool;
import com.app.cache.ConfigCache;
import com.app.cache.OfflinePackageLoader;
import com.app.cache.SdkConfig;

/**
 * Starts the fast H5 cache: keeps the settings and, when it is on, unpacks the offline packages
 * and fetches the cloud configs in the background.
 */
public class FastH5 {

    public static void init(final Context context, FastH5Config options) {
        if (context == null) {
            return;
        }
        AppContextHolder.setContext(context);
        SdkConfig.init(options);
        if (options == null || !options.isEnabled()) {
            return;
        }
        DownloadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                OfflinePackageLoader.loadOfflinePackages(AppContextHolder.getContext());
                ConfigCache.preloadAll();
            }
        });
    }
}
