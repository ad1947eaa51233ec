/*
 * Static front to the disk cache singleton. init forwards the context to DiskCache, and
 * saveWebSource checks a response before storing it. containsWebSource and getWebSource look
 * entries up by md5, and clearCache closes the disk cache and reports an event.
 */
package com.app.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public class WebSourceCache {
    private static final String TAG  = "CacheManage";

    public static void clearCache(){
        DiskCache.getInstance().close();
        Logger2.infoWithTag(TAG,"DiskCache clear cache");
        StatisticsReporter.reportEvent("disk_cache_clear");
    }

    /**
     * initCache
     * @throws IOException
     */
    public static void init(Context context) throws IOException {
        if (context == null){
            Logger2.infoWithTag(TAG,"CacheManage init context is null");
            return;
        }
        DiskCache.init(context);
    }

    public static boolean saveWebSource(String url, CacheResponse webSource, boolean force){
        // An empty key, missing response, empty charset or missing stream returns false without
        // reaching the disk cache.
        if (TextUtils.isEmpty(url) || webSource == null || TextUtils.isEmpty(webSource.getCharset()) || webSource.getStream() == null){
            Logger2.infoWithTag(TAG,"saveWebSource url or webSource may be null or empty");
            return false;
        }
        return DiskCache.getInstance().saveWebSource(url, webSource,force);
    }

    public static boolean containsWebSource(String url, String md5){
        return DiskCache.getInstance().hasWebSource(md5);
    }
    /**
     *  get webSource
     */
    public static CacheResponse getWebSource(String url, String md5){

        // The lookup uses the md5 alone; url appears only in the hit or miss log line.
        if (TextUtils.isEmpty(md5)){
            Logger2.infoWithTag(TAG,"getWebSource md5 is null or empty");
            return null;
        }

        CacheResponse webSource = DiskCache.getInstance().getWebSource(md5);
        Logger2.infoWithTag(TAG, (webSource != null ?"缓存命中 url:":"缓存未命中 url:")+ url);
        return webSource;
    }

}
