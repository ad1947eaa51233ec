package com.galdetix.fasth5;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the fast H5 cache: whether it is on, its config urls, offline packages, cache size,
 * download threads and how its WebViews are made.
 */
public class FastH5Options {
    boolean enabled;
    boolean debug;
    List<String> cdnUrls = new ArrayList<>();
    List<String> preloadUrls = new ArrayList<>();
    int cacheSize;
    int threadCount;
    FastWebViewCreator webViewCreator;

    public boolean isEnabled() {
        return enabled;
    }

    /** Urls of the cloud config files listing the resources to cache. */
    public List<String> getCdnUrls() {
        return cdnUrls;
    }

    /** Asset paths of the offline packages to unpack. */
    public List<String> getPreloadUrls() {
        return preloadUrls;
    }

    /** Bytes; 0 means the default. */
    public int getCacheSize() {
        return cacheSize;
    }

    /** Download threads; 0 means the default. */
    public int getThreadCount() {
        return threadCount;
    }

    public FastWebViewCreator getWebViewCreator() {
        return webViewCreator;
    }
}
