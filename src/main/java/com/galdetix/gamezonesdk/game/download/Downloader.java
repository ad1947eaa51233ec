package com.galdetix.gamezonesdk.game.download;

/**
 * A call without a callback is ignored by GameDownloader, with no error reported anywhere.
 */
public interface Downloader {
    /**
     * 开始下载
     * @param url 下载地址
     * @param callback 下载回调 {@link DownloadCallback}
     */
    public void startDownload(String url, DownloadCallback callback);
}
