/*
 * Wraps a config in a Runnable so its prefetch can be submitted to DownloadPool.
 */
package com.app.cache;

/**
 * 预缓存资源请求
 */
final class ConfigPrefetchTask implements Runnable {
    private final CloudConfig config;

    private ConfigPrefetchTask(CloudConfig config) {
        this.config = config;
    }

    static Runnable create(CloudConfig config) {
        return new ConfigPrefetchTask(config);
    }

    @Override
    public void run() {
        ConfigCache.runPrefetch(config);
    }
}
