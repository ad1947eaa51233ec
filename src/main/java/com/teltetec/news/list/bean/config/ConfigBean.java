/*
 * Top-level Gson model for the config response: stat and subCode integers and a data object parsed
 * into ConfigListBean.
 */
package com.teltetec.news.list.bean.config;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 消息体
 */
public class ConfigBean implements INoProGuard {

    @SerializedName("stat")
    public int stat;

    @SerializedName("subCode")
    public int subCode;

    @SerializedName("data")
    public ConfigListBean data;

}
