package com.galdetix.fasth5.internal.i;

/**
 * <p>Downloader 2</p>
 * <br>
 * <p>
 * Downloader interface
 * </p>
 */

public interface Downloader2 {

    /**
     * 从网络上获取资源文件
     *
     * @param url 下载路径
     */
    HttpResult fetch(String url);
}
