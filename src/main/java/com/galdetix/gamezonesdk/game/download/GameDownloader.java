/*
 * Starts file downloads through the provider DownloadManager and passes their lifecycle to a
 * DownloadCallback keyed by URL. startDownload first looks for an existing record and answers at
 * once when a finished file is still on disk. Otherwise it registers the callback in the shared
 * map, picks the download directory and forces a new request. The notifier adapter looks the
 * callback up by URL on each event, so the most recently registered callback gets the events. The
 * entry is removed once the status reaches success or failure. All access to the map synchronizes
 * on it.
 */
package com.galdetix.gamezonesdk.game.download;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.providers.downloads.DownloadEntity;
import com.providers.downloads.DownloadManager;
import com.providers.downloads.DownloadNotifierAdapter;
import com.app.cache.ApkInstallUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GameDownloader implements Downloader {

    /**
     * Holds one callback per URL; a later startDownload for the same URL overwrites the earlier
     * entry, and that earlier callback receives nothing further.
     */
    private final HashMap<String, DownloadCallback> callbacks = new HashMap<>();

    @Override
    public void startDownload(String url, final DownloadCallback callback) {
        // A null callback leaves nothing to report to, so no download is started.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            GameZoneLog.debugTagged("GameZone.GAME", "url is empty download error");
            callback.onError();
            return;
        }
        final DownloadManager manager = DownloadManager.getInstance(GameZoneSdk.getApplication());
        DownloadEntity entity = queryEntity(manager, url);
        // 低版本系统上失败且大小未知的记录需要清除
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&  entity != null && entity.mTotalBytes < 0 && entity.mStatus == 16){
            // The local entity still holds the cleared record, but its status 16 fails the
            // completion check below, so a fresh download follows.
            manager.clearDownloadRecordIfExists(url);
        }
        // 如果已经下载完成,回调onComplete
        if (entity != null && !TextUtils.isEmpty(entity.mActualDes) ) {
            File file = new File(entity.mActualDes);
            // Only status 8, which the notifier below treats as success, with the file still
            // present counts as done. A record whose file was deleted falls through and downloads
            // again. No callback is registered on this early path.
            if(entity.mStatus == 8 && file.exists()) {
                callback.onComplete(entity.mActualDes);
                return;
            }
        }

        GameZoneLog.debug("GameZone.GAME","about to download", "callback is", callback.toString());
        synchronized (callbacks){
            // The check and the put share one synchronized block, so a notifier thread cannot read
            // the map between them.
            if (getCallback(url) != null){
                //同一url已有回调时,新回调先收到一次onStart,随后替换旧回调
                callback.onStart();
            }
            callbacks.put(url, callback);
        }

        File downloadDir = null;
        if(!TextUtils.isEmpty(GameSDKConfig.getDownloadDir()) ){
            GameZoneLog.debug("GameZone.GAME","host download dir is not empty");
            downloadDir = new File(GameSDKConfig.getDownloadDir());
        }else {
            downloadDir = ApkInstallUtils.getDownloadDir();
        }
        if (downloadDir == null || !downloadDir.exists()){
            GameZoneLog.debugTagged("GameZone.GAME", "download dir is null or not exist, download error");
            callback.onError();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setMaxRetryNumber(0);
        request.setDownloadDir(Uri.parse(downloadDir.getAbsolutePath()));
        // The listener captures only the URL, never the callback, so each event reaches whichever
        // callback is mapped when it fires.
        manager.forceDownload(request  , new DownloadNotifierAdapter(){

            @Override
            public void notifyStart() {
                super.notifyStart();
                DownloadCallback newCallback = getCallback(url);
                if(newCallback != null){
                    newCallback.onStart();
                }
            }

            @Override
            public void notifyEntity(DownloadEntity entity) {
                super.notifyEntity(entity);
                if(entity == null){
                    return;
                }

                DownloadCallback newCallback = getCallback(url);
                if (newCallback == null){
                    return;
                }
                GameZoneLog.debug("GameZone.GAME","listener is", newCallback.toString());
                switch (entity.mStatus){
                    case 2:
                        //进度更新
                        if (entity.mTotalBytes > 0) {
                            // Progress is computed only for a positive total; e.g. 512 of 2048
                            // bytes gives 51200 / 2048 = 25.
                            int progress = (int) (entity.mCurrentBytes * 100/ entity.mTotalBytes);
                            newCallback.onProgress(progress);
                        }
                        break;
                    case 8:
                        //下载成功
                        newCallback.onComplete(entity.mActualDes);
                        // Removing the entry after a final status drops any later events for this
                        // URL until startDownload registers again.
                        removeCallback(url);
                        break;
                    case 16:
                        //下载失败
                        GameZoneLog.debugTagged("GameZone.GAME","download fail:", entity.toString());
                        newCallback.onError();
                        removeCallback(url);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private DownloadCallback getCallback(String url){
        synchronized (callbacks){
            return callbacks.get(url);
        }
    }

    private void removeCallback(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        synchronized (callbacks){
            callbacks.remove(url);
        }
    }

    /**
     *
     * @param manager
     * @param uri
     * @return null if not found ,entity if found
     */
    private DownloadEntity queryEntity(DownloadManager manager, String uri){
        if (manager == null || TextUtils.isEmpty(uri)){
            return null;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByUri(uri);
        List<DownloadEntity> entity = manager.query(query);
        if(entity == null || entity.size() == 0){
            return null;
        }else {
            // When several records match the URL, only the first one returned is used.
            return entity.get(0);
        }
    }
}
