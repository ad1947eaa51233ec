/*
 * Unpacks offline web packages bundled in the APK assets into the web resource cache, once for
 * each distinct package md5. loadOfflinePackages walks the configured preload paths and hands each
 * one to extractAssetPackage. That method reads the package's md5 and config.json and skips the
 * package if the md5 already appears in the record file. Otherwise it unzips dist.zip into a
 * temporary directory and stores each route and resource through WebSourceCache, keyed by the
 * entry's md5. readMd5Record and writeMd5Record share the record file, a list of processed md5
 * values each ending in a comma, and packageInfos keeps the parsed config per asset path.
 */
package com.app.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galdetix.fasth5.AppContextHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OfflinePackageLoader {

    private static final String TAG = "AssetsManager";

    /**
     * Maps an asset path to its parsed config; it is filled before the md5 check, so a package
     * skipped as already extracted is still registered here.
     */
    public static Map<String, CloudConfig> packageInfos = new HashMap<>();

    /**
     * 读取已解压离线包的md5记录
     */
    public static String readMd5Record() {
        InputStream inputStream = null;
        try {
            Context context = AppContextHolder.getContext();
            if (context != null){
                // A missing record file is first created empty, so on a first run the method
                // returns an empty string rather than failing to open the stream.
                File md5File = new File(AppContextHolder.getContext().getFilesDir() + "/assetMd5s");
                if (!md5File.exists()) {
                    md5File.createNewFile();
                }
                inputStream = new FileInputStream(md5File);

                return AppUtils.inputStreamToString(inputStream, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached when there is no context or reading throws; callers then see no recorded md5, so
        // every package looks new.
        return "";
    }

    /**
     * 加载离线数据包
     */
    public static void loadOfflinePackages(Context context) {
        // A null list means nothing is configured and nothing is extracted.
        List<String> preloadUrls = SdkConfig.getInstance().getPreloadUrls();
        if (preloadUrls == null) {
            return;
        }
        try {
            // Paths are processed one by one in list order; a throwable escaping
            // extractAssetPackage ends the loop, so later paths are not processed in this call.
            for (String path : preloadUrls) {
                extractAssetPackage(context, path);
            }
        } catch (Throwable e) {
            Logger2.debug( "离线包解压出现异常" + e);
        }
    }

    /**
     * 解压缩离线数据包
     *
     * @param context 上下文
     * @param path 相对于assets目录的地址
     */
    public static void extractAssetPackage(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        AssetManager am = context.getAssets();
        Logger2.debugWithTag(TAG,"start deal =>" + path);
        //解压路径
        String targetDir = context.getFilesDir().getPath() + "/fast_h5/temp/" + path + "/";
        String[] assetsList = null;
        try {
            assetsList = am.list(path);
        } catch (IOException e1) {
            return;
        }
        // An empty or unlistable asset directory is treated as a missing package and skipped
        // before any file is opened.
        if (assetsList == null || assetsList.length == 0) {
            Logger2.debugWithTag(TAG,"==========================");
            Logger2.debugWithTag(TAG,"=离线资源包内容为空，请添加离线包或去除配置 path=>" + path + "<===========");
            Logger2.debugWithTag(TAG,"==========================");
            return;
        }

        InputStream md5Stream;
        try {
            // Without an md5 asset there is nothing to compare against the record, so the package
            // is skipped.
            md5Stream = am.open(path + "/md5");
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        try {
            // config.json is read before the md5 comparison; an empty file stops processing here,
            // and malformed JSON throws into the catch below.
            InputStream infoStream = am.open(path + "/config.json");
            String infoString = AppUtils.inputStreamToString(infoStream, false);
            if (TextUtils.isEmpty(infoString)) {
                Logger2.debugWithTag(TAG,"==========================");
                Logger2.debugWithTag(TAG,"=离线资源配置信息有误，请检查config.json>" + path + "<===========");
                Logger2.debugWithTag(TAG,"==========================");
                return;
            }
            CloudConfig config = CloudConfig.fromJson(new JSONObject(infoString));
            packageInfos.put(path, config);

            String md5s = AppUtils.inputStreamToString(md5Stream, true);
            String assetMd5s = readMd5Record();
            // Extraction runs only when the package md5 is non-empty and is not a substring of the
            // record; for example, record "a1,b2," with md5 "b2" is skipped while md5 "c3"
            // proceeds, and an empty md5 is also skipped.
            if (!TextUtils.isEmpty(md5s) && !assetMd5s.contains(md5s)) {
                Logger2.debugWithTag(TAG,"离线包解压开始 =>" + config.toString());
            } else {
                Logger2.debugWithTag(TAG,"该预置包已经解压过了，无需解压 path =>" + path);
                return;
            }

            //开始解压
            InputStream zipStream = am.open(path + "/dist.zip");
            boolean success = FileUtils.unzip(zipStream, targetDir);

            // A failed unzip returns before the record is written, so the same package is tried
            // again on the next call.
            if (!success) {
                Logger2.debugWithTag(TAG,"==========================");
                Logger2.debugWithTag(TAG,"=离线资源解压失败>" + path + "<===========");
                Logger2.debugWithTag(TAG,"==========================");
                return;
            }
            for (CloudConfig.RouterEntry entry : config.getRouters()) {
                // Routes with absolute http or https URLs have no file inside the package and are
                // left out of the cache.
                if (entry.getUrl().startsWith("http://") || entry.getUrl().startsWith("https://")){
                    continue;
                }
                // Inline content takes priority over an extracted file; either way the entry is
                // stored under its md5, with the base URL plus the route URL passed along as its
                // URL.
                if (!TextUtils.isEmpty(entry.getContent())){
                    saveContentToCache(config.getBaseUrl() + entry.getUrl(), entry.getMd5(), entry.getContent(),config.getCharset());
                }
                else
                    saveToCache(config.getBaseUrl() + entry.getUrl(), entry.getMd5(), targetDir + entry.getUrl(),config.getCharset());
            }
            for (CloudConfig.ResourceEntry entry : config.getResources()) {
                saveToCache(config.getBaseUrl() + entry.getUrl(), entry.getMd5(), targetDir + entry.getUrl(),config.getCharset());
            }
            Logger2.debugWithTag(TAG,"==========================");
            Logger2.debugWithTag(TAG,"=离线资源解压成功>" + path + "<===========");
            Logger2.debugWithTag(TAG,"==========================");
            // The md5 is appended only after every entry has been handed to the cache; saveToCache
            // and saveContentToCache catch their own failures, so one failed entry does not
            // prevent the md5 from being recorded.
            writeMd5Record(assetMd5s + md5s + ",");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every exit from the try, including early returns and
            // exceptions, so the temporary directory is removed whether or not extraction
            // succeeded.
            FileUtils.deleteRecursively(targetDir);
        }
    }

    /**
     * Overwrites the whole record file, so callers pass the full record (previous contents plus
     * the new md5 and a comma), not just the new part; text is encoded with the platform default
     * charset.
     */
    public static void writeMd5Record(String record){
        try {
            Context context = AppContextHolder.getContext();
            if (context != null){
                File md5File = new File(AppContextHolder.getContext().getFilesDir() + "/assetMd5s");
                if (!md5File.exists()) {
                    md5File.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(md5File)){
                    fos.write(record.getBytes());
                    fos.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams an extracted file into the cache using the md5 as the cache key, with the length
     * taken from available() on the freshly opened stream; any exception, such as no file at path,
     * is logged and only that entry is skipped.
     */
    public static void saveToCache(String url, String md5, String path,String charset) {
        Logger2.debugWithTag(TAG, "save2Cache => " + url + "md5=>" + md5);
        try {
            FileInputStream originStream = new FileInputStream(path);
            CacheResponse webSource = new CacheResponse();
            webSource.setLength(originStream.available());
            webSource.setStream(new MarkableInputStream(originStream, url));
            webSource.setCharset(charset);
            webSource.setMd5(md5);
            boolean succeed = WebSourceCache.saveWebSource(md5, webSource, false);
            Logger2.debug( "离线资源写入缓存 结果" + succeed + url);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug( "资源写入缓存失败：" + url);
        }
    }

    public static void saveContentToCache(String url, String md5, String content,String charset) {
        Logger2.debugWithTag(TAG, "save2CacheUseContent => " + url + "md5=>" + md5);
        try {
            // The content is encoded with the package charset, so an unknown or null charset
            // throws into the catch below; the length is the encoded byte count.
            InputStream originStream = new ByteArrayInputStream(content.getBytes(charset));
            CacheResponse webSource = new CacheResponse();
            webSource.setLength(originStream.available());
            webSource.setStream(new MarkableInputStream(originStream, url));
            webSource.setCharset(charset);
            webSource.setMd5(md5);
            boolean succeed = WebSourceCache.saveWebSource(md5, webSource, false);
            Logger2.debug( "离线资源写入缓存 结果" + succeed + url);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug( "资源写入缓存失败：" + url);
        }
    }
}
