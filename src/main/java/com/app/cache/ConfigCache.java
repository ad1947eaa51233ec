/*
 * Keeps parsed cloud configurations keyed by their config URL and, for a requested URL, answers
 * with the md5 of a cached copy. preloadAll fetches every configured config URL in turn, stores
 * each parsed config in configMap under a lock and hands it to DownloadPool, where prefetchConfig
 * writes inline router content to the web source cache or queues downloads. findCache searches
 * configMap first and the offline package configs second. For each config, matchCache checks the
 * domain, then exact resource URLs, then router regexes. Access to configMap is guarded by
 * synchronizing on the map itself.
 */
package com.app.cache;

import android.text.TextUtils;

import com.galdetix.fasth5.internal.i.DownloadCallback2;
import com.galdetix.fasth5.internal.i.DownloadPool;
import com.galdetix.fasth5.internal.i.ResourceDownloader;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ConfigCache {
    /**
     * Keyed by the config URL given to ConfigFetcher; the writes in preloadAll and the read loop
     * in findCache both lock on this map.
     */
    public static final Map<String, CloudConfig> configMap = new HashMap<>();


    /**
     * Counts the config URLs the current preloadAll has not yet processed; while it is nonzero, a
     * second call returns at once.
     */
    public static int pendingCount = 0;


    @SuppressWarnings("unchecked")
    public static String findCache(String url) {
        try {
            synchronized (configMap) {

                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                //已经匹配过的
                List<String> alreadyURlList = new ArrayList<>();
                Collection<CloudConfig> configs = configMap.values();
                for (CloudConfig config : configs) {
                    alreadyURlList.add(config.getBaseUrl());
                    //匹配线上资源
                    String value = matchCache(url, config);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }

                //本地离线包
                configs = OfflinePackageLoader.packageInfos.values();

                for (CloudConfig config : configs) {
                    if (alreadyURlList.contains(config.getBaseUrl())) {   //已经匹配过了
                        continue;
                    }
                    //匹配离线包资源
                    String value = matchCache(url, config);
                    if (!TextUtils.isEmpty(value)) {
                        Logger2.debug("在离线资源配置中查找到缓存：" + url);
                        return value;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String stripScheme(String url) {
        String stripUrl = url.replaceFirst("http://", "");
        stripUrl = stripUrl.replaceFirst("https://", "");
        return stripUrl;
    }

    /**
     * 匹配缓存
     */
    @SuppressWarnings("unchecked")
    public static String matchCache(String url, CloudConfig cloudConfig) {

        // A config without a base URL never matches, and this includes configs parsed from a
        // response that lacks "baseUrl".
        if (TextUtils.isEmpty(cloudConfig.getBaseUrl())) {
            return null;
        }
        boolean validDomain = stripScheme(url).startsWith(stripScheme(cloudConfig.getBaseUrl()));
        if (cloudConfig.getCdnUrls() != null) {
            for (String cdnUrl : cloudConfig.getCdnUrls()) {
                if (stripScheme(url).startsWith(stripScheme(cdnUrl))) {
                    validDomain = true;
                }
            }
        }
        if (validDomain) {
            // 匹配配置的静态资源
            List<CloudConfig.ResourceEntry> resourceEntries = cloudConfig.getResources();
            for (CloudConfig.ResourceEntry resource : resourceEntries) {
                String realUrl;
                if (!resource.getUrl().startsWith("http://") && !resource.getUrl().startsWith("https://")) {
                    realUrl = (resource.cdnIndex >= 0 ? cloudConfig.getCdnUrls().get(resource.cdnIndex) : cloudConfig.getBaseUrl()) + (resource.getUrl());
                } else {
                    realUrl = resource.getUrl();
                }
                //如果url相等
                if (stripScheme(url).equals(stripScheme(realUrl))) {
                    Logger2.debug("资源可使用缓存:" + url + " md5:" + resource.md5);
                    return resource.md5;
                }
            }
            //匹配正则表达式
            List<CloudConfig.RouterEntry> routerEntries = cloudConfig.getRouters();
            for (CloudConfig.RouterEntry routerEntry : routerEntries) {
                if (!TextUtils.isEmpty(routerEntry.getRegx()) && !TextUtils.isEmpty(routerEntry.md5)) {
                    String cdnUrl = (routerEntry.cdnIndex >= 0 ? cloudConfig.getCdnUrls().get(routerEntry.cdnIndex) : cloudConfig.getBaseUrl());
                    boolean cachable = Pattern.matches("^" + stripScheme(cdnUrl) + routerEntry.getRegx(), stripScheme(url));
                    if (cachable) {
                        Logger2.debug("路由可使用缓存:" + url + " md5:" + routerEntry.md5);
                        return routerEntry.md5;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The config fetches run on the caller's thread, one URL after another; only the prefetch work
     * goes to DownloadPool.
     */
    public static void preloadAll() {
        if (CacheSwitch.skipCloudConfig) {
            return;
        }
        if (pendingCount != 0) {
            return;
        }
        List<String> urls = SdkConfig.getInstance().getCdnUrls();
        // The counter is decremented for each URL whether its fetch succeeded or threw, so it is
        // back at 0 when the loop ends.
        pendingCount = urls.size();
        for (String url : urls) {
            try {
                // A fetch or parse error throws here and skips both the map update and the
                // prefetch for this URL.
                CloudConfig config = CloudConfig.fromJson(ConfigFetcher.fetchConfigJson(url));
                synchronized (configMap) {
                    if (config != null) {
                        configMap.put(url, config);
                    }
                }
                DownloadPool.runOnPool(ConfigPrefetchTask.create(config));
            } catch (Throwable e) {
                e.printStackTrace();
                StatisticsReporter.reportEvent("cloud_config_error");
            }
            pendingCount--;
        }
        // The flag and the latch are set only after every URL has been tried, even if all of them
        // failed, so anything waiting on the latch is released either way.
        CacheSwitch.cloudConfigLoaded = true;
        CacheSwitch.cloudConfigLatch.countDown();
    }

    /**
     * 资源预加载，下载静态资源和路由
     *
     * @see #preloadAll()
     */
    public static void prefetchConfig(CloudConfig config) {
        if (config == null) {
            return;
        }

        if (TextUtils.isEmpty(config.getBaseUrl())) {
            return;
        }
        // 通过远程下载将路由配置的缓存在内部作为一个静态资源写入
        if (config.getRouters() != null) {
            for (final CloudConfig.RouterEntry entry : config.getRouters()) {
                if (!TextUtils.isEmpty(entry.getMd5()) && !TextUtils.isEmpty(entry.getUrl())) {
                    String url = (entry.cdnIndex >= 0 ? config.getCdnUrls().get(entry.cdnIndex) : config.getBaseUrl()) + entry.url;
                    // Routers already cached under this url and md5 are skipped, so an unchanged
                    // config causes no rewrite and no download.
                    if (!WebSourceCache.containsWebSource(url, entry.getMd5())) {
                        if (!TextUtils.isEmpty(entry.getContent())) {
                            CacheResponse webResource = new CacheResponse();
                            try {
                                // The content is encoded with the config's charset; if that
                                // charset is unsupported, only this router is skipped.
                                webResource.setInputStream(new ByteArrayInputStream(entry.getContent().getBytes(config.getCharset())));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                continue;
                            }
                            webResource.setMd5(entry.getMd5());
                            webResource.setEncoding(config.getCharset());
                            webResource.setMimeType("text/html");
                            boolean result = WebSourceCache.saveWebSource(entry.getMd5(), webResource, false);
                            Logger2.debug("配置资源 content 写入缓存 结果" + result + "url:" + config.getBaseUrl() + entry.url);

                        } else {
                            final String finalUrl = url;
                            // 没有内容时通过网络下载写入缓存
                            ResourceDownloader.getInstance().download(
                                    entry.md5,
                                    url,
                                    new DownloadCallback2() {
                                        @Override
                                        public void onSuccess(CacheResponse webResource) {
                                            Logger2.infoWithTag("FASTH5-CloudController", "downloadSuccess:" + finalUrl);
                                            StatisticsReporter.reportEvent("config_dl_success");

                                        }

                                        @Override
                                        public void onFailure() {
                                            Logger2.infoWithTag("FASTH5-CloudController", "downloadFail:" + finalUrl);
                                            StatisticsReporter.reportEvent("config_dl_fail");
                                        }
                                    },
                                    false, false);
                        }
                    }
                }
            }
        }
        // 远程下载配置预置(md5要存在)
        if (config.getResources() != null) {
            for (CloudConfig.ResourceEntry resource : config.getResources()) {
                if (!TextUtils.isEmpty(resource.getMd5()) && !TextUtils.isEmpty(resource.getUrl())) {
                    CacheResponse webResource = WebSourceCache.getWebSource(config.getBaseUrl() + resource.url, resource.md5);
                    // A cached entry is reused only when its stored md5 equals the configured one;
                    // a missing entry or a null md5 leads to a fresh download.
                    if (webResource != null && webResource.getMd5() != null && resource.getMd5().equals(webResource.getMd5())) {
                        continue;
                    }

                    final String url;
                    if (!resource.url.startsWith("http://") && !resource.url.startsWith("https://")) {
                        url = (resource.cdnIndex >= 0 ? config.getCdnUrls().get(resource.cdnIndex) : config.getBaseUrl()) + (resource.url);
                    } else {
                        url = resource.url;
                    }
                    ResourceDownloader.getInstance().download(
                            resource.md5,
                            url,
                            new DownloadCallback2() {
                                @Override
                                public void onSuccess(CacheResponse webResource) {
                                    Logger2.infoWithTag("FASTH5-CloudController", "downloadSuccess:" + url);
                                }

                                @Override
                                public void onFailure() {
                                    Logger2.infoWithTag("FASTH5-CloudController", "downloadFail:" + url);
                                }
                            },
                            false, false);
                }
            }
        }
    }

    /**
     * Called by ConfigPrefetchTask when DownloadPool runs it.
     */
    public static void runPrefetch(CloudConfig config) {
        prefetchConfig(config);
    }
}
