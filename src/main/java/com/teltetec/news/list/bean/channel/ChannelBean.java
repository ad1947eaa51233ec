/*
 * Top-level Gson model for a channel response: integer stat and subCode plus a data object that
 * nests ChannelDataModel and then ChannelNewsModel.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 频道实体类
 */
public class ChannelBean implements INoProGuard {

    @SerializedName("stat")
    public int stat;

    @SerializedName("subCode")
    public int subCode;

    @SerializedName("data")
    public ChannelDataModel data;

}
