/*
 * Gson wrapper whose data key holds the ChannelAdRuleDataModel; data stays null when the key is
 * missing.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 消息流广告策略 实体类
 */
public class ChannelAdRuleModel implements INoProGuard {

    @SerializedName("data")
    public ChannelAdRuleDataModel data;


}
