/*
 * Gson layer between ChannelBean and ChannelNewsModel that reads only the newsChannel key of the
 * data object.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 频道data 实体类
 */
public class ChannelDataModel implements INoProGuard {


    @SerializedName("newsChannel")
    public ChannelNewsModel newsChannel;


}
