/*
 * Holds the channel list's version string and the list of ChannelNewsDataModel entries read from
 * the data key; either is null when its key is absent.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * 频道新闻 实体类
 */
public class ChannelNewsModel implements INoProGuard {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<ChannelNewsDataModel> data;

}
