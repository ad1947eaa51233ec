/*
 * Config body with task retry settings, a timeoutList of ConfigDataBean entries and per-source
 * script configs. Both retry fields start at -1, so a response missing them stays distinguishable
 * from an explicit 0.
 */
package com.teltetec.news.list.bean.config;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * 显示列表 json下发
 */
public class ConfigListBean implements INoProGuard {

    /**
     * Value of taskRetryStatus that marks the retry as open.
     */
    public static final int STATUS_OPEN = 1;

    @SerializedName("taskRetryStatus")
    public int taskRetryStatus = -1;

    @SerializedName("taskRetryDuration")
    public int taskRetryDuration = -1;

    @SerializedName("timeoutList")
    public List<ConfigDataBean> mTimeouts;

    //消息源js配置
    @SerializedName("newsSourceConfig")
    public List<NewsSourceConfig> newsSourceConfig;

}
