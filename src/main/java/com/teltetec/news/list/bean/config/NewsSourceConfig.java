/*
 * Pairs a news source name with its script text, both read as strings from one newsSourceConfig
 * entry.
 */
package com.teltetec.news.list.bean.config;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 消息源js配置实体类
 */
public class NewsSourceConfig implements INoProGuard {


    @SerializedName("newsSource")
    public String newsSource;

    @SerializedName("sourceJs")
    public String sourceJs;

}
