/*
 * Fetches a configured web resource from the network on a worker pool and stores it in
 * WebSourceCache, merging concurrent requests for one URL into a single fetch. download picks a
 * pool and queues doDownload. doDownload answers from the cache when it can; otherwise it
 * registers the callback in pendingCallbacks. The first caller for a URL runs the fetch and then
 * notifies every callback collected in the meantime, all on its own worker thread.
 */
package com.galdetix.fasth5.internal.i;

import android.text.TextUtils;

import com.app.cache.CacheResponse;
import com.app.cache.MarkableInputStream;
import com.app.cache.StatisticsReporter;
import com.app.cache.Logger2;
import com.app.cache.WebSourceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Resource Downloader</p>
 * <br>
 * <p>
 * download resource from network
 * </p>
 */

public class ResourceDownloader {

    public static volatile ResourceDownloader instance;

    public final ConcurrentHashMap<String, List<DownloadCallback2>> pendingCallbacks = new ConcurrentHashMap<>();

    public Downloader2 downloader;

    public ResourceDownloader() {
        this.downloader = new HttpUrlConnectionDownloader();
    }

    /**
     * This is double-checked locking: the volatile field makes a fully built instance visible to
     * threads that skip the lock.
     */
    public static ResourceDownloader getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloader.class) {
                if (instance == null) {
                    instance = new ResourceDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * 从网络上下载资源文件
     *
     * @param md5      资源文件的MD5值
     * @param url      下载路径
     * @param callback 回调
     * @param body     true时在核心线程池中下载
     * @param core     是否是核心资源
     */
    public void download(final String md5, final String url, final DownloadCallback2 callback, final boolean body, final boolean core) {
        // With an empty md5 or url nothing is queued, and the callback is never called.
        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url)) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    doDownload(body, url, md5, callback, core);
                }
            };
            // When body is true the task goes through runOnCorePool, which runs it on
            // backgroundPool; when false it goes to corePool.
            if (body) {
                DownloadPool.runOnCorePool(task);
            } else {
                DownloadPool.runOnPool(task);
            }
        } else {
            Logger2.infoWithTag("Downloader", "downloadResource md5 or url may be null");
        }
    }


    private void doDownload(boolean body, final String url, String md5, DownloadCallback2 callback, boolean core) {
        if (body) {
            Logger2.infoWithTag("Downloader", "download with core thread :" + url);
        }
        if (WebSourceCache.containsWebSource(url, md5)) {
            CacheResponse cached = WebSourceCache.getWebSource(url, md5);
            if (cached != null) {
                callback.onSuccess(cached);
                return;
            }
        }
        // Requests are merged by URL alone. A later caller finds the list already present, adds
        // its callback to it and returns, leaving the first caller's fetch and md5 to serve it.
        synchronized (pendingCallbacks) {
            List<DownloadCallback2> callbacks = pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            callbacks.add(callback);
            if (pendingCallbacks.containsKey(url)) return;
            pendingCallbacks.put(url, callbacks);
        }
        HttpResult result = downloader.fetch(url);
        List<DownloadCallback2> callbacks;
        // Once the entry is removed, a new request for this URL starts its own fetch instead of
        // joining this one.
        synchronized (pendingCallbacks) {
            callbacks = pendingCallbacks.get(url);
            pendingCallbacks.remove(url);
        }
        if (result != null && result.isSuccess()) {
            CacheResponse response = new CacheResponse();
            response.setMd5(md5);
            response.setEncoding(result.getCharset());
            response.setMimeType(result.getContentType());
            // The stored length adds the md5 byte count to the body length: a 1000-byte body with
            // a 32-character md5 gives 1032.
            response.setLength(result.getContentLength() + md5.getBytes().length);
            response.setInputStream(new MarkableInputStream(result.getInputStream(), url));
            boolean b = WebSourceCache.saveWebSource(md5, response, core);
            Logger2.debug("在线下载资源写入缓存 结果" + b + "url:" + url);
            if (callbacks != null) {
                for (DownloadCallback2 callback2 : callbacks) {
                    // After the first pass, response is null when saving failed or the cache
                    // returned nothing, and that caller gets onFailure.
                    if (response == null) {
                        StatisticsReporter.reportEvent("res_dl_fail");
                        callback2.onFailure();
                        continue;
                    }
                    StatisticsReporter.reportEvent("res_dl_success");
                    callback2.onSuccess(response);
                    // A stream is read only once, so each later caller gets its own from the saved
                    // entry; with nothing saved, there is none for it.
                    response = b ? WebSourceCache.getWebSource(url, md5) : null;
                }
            }
        } else {
            if (callbacks != null) {
                for (DownloadCallback2 callback2 : callbacks) {
                    StatisticsReporter.reportEvent("res_dl_fail");
                    callback2.onFailure();
                }
            }
        }
    }

}
