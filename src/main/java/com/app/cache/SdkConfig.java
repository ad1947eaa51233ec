/*
 * Holds the options passed to init in a static field and exposes them through a lazily created
 * singleton. Each getter falls back to a default when init has not run or received null: 4
 * threads, a 12 MB cache, empty URL lists and disabled.
 */
package com.app.cache;

import com.galdetix.fasth5.FastH5Options;
import com.galdetix.fasth5.FastWebViewCreator;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
    public volatile static SdkConfig instance;
    public static volatile FastH5Options options;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still share one
     * instance.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) instance = new SdkConfig();
            }
        }
        return instance;
    }

    public static void init(FastH5Options fastH5Options) {
        if (fastH5Options != null) {
            SdkConfig.options = fastH5Options;
        } else {
            Logger2.info("SDKConfig init fastH5Config is null");
        }
    }

    public FastWebViewCreator getWebViewCreator() {
        if (options != null) {
            return options.getWebViewCreator();
        }
        return null;
    }

    public int getThreadCount() {
        // Values that are not positive fall back to the default, so a thread count of 0 gives 4.
        return (options != null && options.getThreadCount() > 0) ? options.getThreadCount(): 4;
    }

    public int getCacheSize() {
        // The default is 12 * 1024 * 1024 = 12,582,912 bytes.
        return (options != null && options.getCacheSize() > 0) ? options.getCacheSize(): 12 * 1024 * 1024;
    }


    public List<String> getCdnUrls() {
        if (options != null) {
            return options.getCdnUrls();
        } else {
            return new ArrayList<>();
        }
    }

    public boolean isEnabled() {
        if (options != null) {
            return options.isEnabled();
        } else {
            return false;
        }
    }

    public List<String> getPreloadUrls() {
        if (options == null) return new ArrayList<>();
        return options.getPreloadUrls();
    }

}
