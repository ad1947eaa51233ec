/*
 * Gson-mapped holder for the feed ad rule's three integer settings, read from the JSON keys first,
 * space and timeout; each stays 0 when its key is absent.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 消息流广告策略 data 实体类
 */
public class ChannelAdRuleDataModel implements INoProGuard {

    @SerializedName("first")
    public int first;

    @SerializedName("space")
    public int space;

    @SerializedName("timeout")
    public int timeout;


}
