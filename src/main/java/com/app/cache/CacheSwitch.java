package com.app.cache;

import java.util.concurrent.CountDownLatch;

/**
 * Switches of the web resource cache. Interception waits until the cloud cache config has been
 * loaded (ConfigCache.preloadAll releases the latch, also when every fetch failed).
 */
public class CacheSwitch {

    /** When set, no cloud config is fetched. */
    public static volatile boolean skipCloudConfig;
    /** When set, every request is left to the WebView. */
    public static volatile boolean skipIntercept;
    public static volatile boolean cloudConfigLoaded;

    public static final CountDownLatch cloudConfigLatch = new CountDownLatch(1);
    public static final CountDownLatch initLatch = cloudConfigLatch;

    public static boolean isEnabled() {
        return SdkConfig.getInstance().isEnabled();
    }
}
