/*
 * Receives a download's lifecycle: start, integer progress, completion with the file path, or an
 * error without details. GameDownloader reports progress as a whole percentage of the total bytes.
 */
package com.galdetix.gamezonesdk.game.download;

public interface DownloadCallback {
    /**
     * 下载开始回调
     */
    public void onStart();
    /**
     * 下载完成回调
     */
    public void onComplete(String path);

    /**
     * 下载进度通知
     * @param progress
     */
    public void onProgress(int progress);

    /**
     * 下载出错
     */
    public void onError();
}
