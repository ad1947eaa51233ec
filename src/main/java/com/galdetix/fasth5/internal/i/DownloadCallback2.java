package com.galdetix.fasth5.internal.i;

import com.app.cache.CacheResponse;

/**
 * <p>Download CallBack 2</p>
 * <br>
 * <p>
 * 下载回调
 * </p>
 */

public interface DownloadCallback2 {

    /**
     * 下载资源文件失败
     */
    void onFailure();

    /**
     * 下载资源文件成功
     *
     * @param response response object
     */
    void onSuccess(CacheResponse response);
}
