/*
 * Persists web resources in one static disk cache, opened once by init or openCache. That call
 * must come before the instance methods, since they use the cache directly. Each entry holds four
 * values: md5 at index 0, the body bytes at 1, ETag at 2 and Last-Modified at 3. saveWebSource
 * writes these from a CacheResponse, and getWebSource rebuilds a CacheResponse with a resettable
 * body stream. hasWebSource only probes for the key, and close shuts the shared cache.
 */
package com.app.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 磁盘缓存类
 */
public class DiskCache {
    
    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads before they skip the lock.
     */
    public static volatile DiskCache instance;
    /**
     * Shared by every DiskCache object; stays null until openCache succeeds, and later openCache
     * calls keep the first cache.
     */
    public static volatile DiskLruCache diskLruCache;
    
    public static DiskCache getInstance() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    instance = new DiskCache();
                }
            }
        }
        return instance;
    }
    
    public static File getCacheFile(Context context, String dirName) {
        File cacheDir = context.getFilesDir();
        // Yields a folder under the app's internal files directory, e.g. files/fast_h5 for dirName
        // fast_h5, or null when no files directory is available.
        return cacheDir == null ? cacheDir : new File(cacheDir.getAbsolutePath() + File.separator + dirName);
    }
    
    /**
     * 初始化DiskLruCache
     */
    public static void init(Context context) throws IOException {
        if (context == null) {
            Logger2.infoWithTag("diskCache", "DiskCache init context is null");
            return;
        }
        
        openCache(context, getCacheFile(context, "fast_h5"));
    }
    
    public static void openCache(Context context, File cacheDir) throws IOException {
        if (context == null) {
            Logger2.infoWithTag("diskCache", "DiskCache init context is null");
            return;
        }
        
        if (cacheDir != null) {
            Logger2.infoWithTag("diskCache", "DiskCache cacheDir:" + cacheDir.getAbsolutePath());
            if (diskLruCache == null) {
                // Opens with the app version code as the cache version, four values per entry and
                // the configured size limit.
                diskLruCache = DiskLruCache.open(cacheDir, AppUtils.getVersionCode(context),
                        4,
                        SdkConfig.getInstance().getCacheSize());
            }
        }
    }
    
    /**
     * 判断Disk是否存在WebSource
     */
    public boolean hasWebSource(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger2.infoWithTag("diskCache", "getWebSourceFromDisk key is null or empty");
            return false;
        }
        
        if (diskLruCache.isClosed()) {
            Logger2.infoWithTag("diskCache", "getWebSourceFromDisk sDiskLruCache is isClosed");
            return false;
        }
        
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                // Only presence matters, so the snapshot is closed at once to release its streams.
                snapshot.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.infoWithTag("diskCache", "getWebSourceFromDisk has exception");
        }
        
        return false;
    }
    
    /**
     * 将InputStream存入Disk
     *
     * @return 是否存入成功
     */
    public boolean saveWebSource(String key, CacheResponse webSource, boolean keepOpenStream) {
        // Rejects a missing key, response, md5 or body stream before touching the cache.
        if (TextUtils.isEmpty(key) || webSource == null || TextUtils.isEmpty(webSource.getMd5()) || webSource.getStream() == null) {
            Logger2.infoWithTag("diskCache", "saveWebSourceToDisk key or webSource may be null");
            return false;
        }
        boolean result = false;
        if (diskLruCache.isClosed()) {
            Logger2.infoWithTag("diskCache", "saveWebSourceToDisk sDiskLruCache is isClosed");
        } else {
            InputStream sourceStream = null;
            OutputStream os = null;
            DiskLruCache.Editor editor = null;
            try {
                String resourceMd5 = webSource.getMd5();
                Logger2.infoWithTag("diskCache", "md5:" + resourceMd5);
                editor = diskLruCache.edit(key);
                // No value is written when no editor is obtained, and the method then returns
                // false.
                if (editor != null && !TextUtils.isEmpty(resourceMd5)) {
                                        /*md5*/
                    editor.set(0, resourceMd5);
                                        /*ETag*/
                    editor.set(2, webSource.getEtag() != null ? webSource.getEtag() : "");
                                        /*LastModify*/
                    editor.set(3, webSource.getLastModified() != null ? webSource.getLastModified() : "");
                    sourceStream = webSource.getStream();
                    os = editor.newOutputStream(1);
                    // Rewinds to the stream's mark so the whole body is copied even if it was read
                    // before. This needs a stream that supports mark, such as MarkableInputStream.
                    // Once more than its 4 MB mark limit has been read, reset can throw, which
                    // aborts the edit.
                    sourceStream.reset();
                    // Copies in 4 KB chunks until read returns -1.
                    byte[] bytes = new byte[1024 * 4];
                    int len = 0;
                    while ((len = sourceStream.read(bytes)) != -1) {
                        os.write(bytes, 0, len);
                    }
                    if (keepOpenStream) {
                        // Rewinds again so the caller can read the same body once more.
                        sourceStream.reset();
                    }
                    os.flush();
                    // commit publishes all four values together, and its result is what the method
                    // returns.
                    result = editor.commit();
                    Logger2.infoWithTag("diskCache", "saveWebSourceToDisk " + result + " md5 =" + key);
                    StatisticsReporter.reportEvent("disk_cache_save_success");
                } else {
                    Logger2.infoWithTag("diskCache", "saveWebSourceToDisk editor or resourceMd5 may be null");
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (editor != null) {
                    try {
                        // Discards the partly written entry so no half-copied body is kept.
                        editor.abort();
                        Logger2.infoWithTag("diskCache", "saveWebSourceToDisk has exception editor abort md5=" + key);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Logger2.infoWithTag("diskCache", "saveWebSourceToDisk editor abort has exception");
                    }
                }
                StatisticsReporter.reportEvent("disk_cache_save_error");
            } finally {
                try {
                    // Flushed whether the save succeeded or failed.
                    diskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (sourceStream != null) {
                    try {
                        // With keepOpenStream the caller keeps ownership of the body stream, so it
                        // is left open.
                        if (!keepOpenStream) {
                            sourceStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 获取本地WebSource
     */
    public CacheResponse getWebSource(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger2.infoWithTag("diskCache", "getWebSourceFromDisk key is null or empty");
            return null;
        }
        if (diskLruCache.isClosed()) {
            Logger2.infoWithTag("diskCache", "getWebSourceFromDisk sDiskLruCache is isClosed");
            return null;
        }
        
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                CacheResponse webSource = new CacheResponse();
                // Reads the same indexes saveWebSource writes: 0 md5, 2 ETag, 3 Last-Modified.
                String md5 = snapshot.getString(0);
                String etag = snapshot.getString(2);
                String lastModify = snapshot.getString(3);
                webSource.setMd5(md5);
                webSource.setEtag(etag);
                webSource.setLastModified(lastModify);
                Logger2.infoWithTag("diskCache", "cache read md5:" + webSource.getMd5());
                // The snapshot is not closed here, since its body stream lives on inside the
                // returned response.
                InputStream stream = snapshot.getInputStream(1);
                // Wrapped so the body can be reset and passed back to saveWebSource.
                InputStream markableInputStream = new MarkableInputStream(stream, key);
                webSource.setStream(markableInputStream);
                Logger2.infoWithTag("diskCache", "getWebSourceFromDisk has:" + webSource);
                return webSource;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.infoWithTag("diskCache", "getWebSourceFromDisk has exception");
        }
        // Null covers a missing entry and a read error alike.
        return null;
    }
    
    public void close() {
        try {
            if (diskLruCache != null) {
                // Closes the shared cache for every DiskCache object; the isClosed checks then
                // make the other methods return false or null.
                diskLruCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
