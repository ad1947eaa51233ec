/*
 * Record of one downloaded app with its source url, md5, local path, insert and success timestamps
 * and a status code, which toJson serializes whole. The fields lack SerializedName, so the JSON
 * keys equal the field names.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.teltetec.utils.INoProGuard;

/**
 * 对应已下载的应用
 */
public class DownloadApp implements INoProGuard {

    public String url;

    public String md5;

    public String localPath;

    public long insertTimestamp;

    public long downloadSuccessTimestamp;

    //下载状态
    public int downloadStatus;


    /**
     * 转换成json
     *
     * @return 返回对应json
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
