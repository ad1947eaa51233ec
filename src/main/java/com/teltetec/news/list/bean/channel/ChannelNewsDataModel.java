package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.io.Serializable;

/**
 * 频道 实体类; one channel of the channel list, also stored in the channel tables and passed
 * between the channel editor and the list in an Intent.
 */
public class ChannelNewsDataModel implements INoProGuard, Serializable {

    @SerializedName("title")
    public String title;

    /**
     * Channel key; channels are told apart by it.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    /**
     * 1 for a channel of the default list, 0 otherwise.
     */
    @SerializedName("defaultChannel")
    public int defaultChannel;

    @SerializedName("mediaId")
    public String mediaId;

    /**
     * Red packet mark of the channel tab; set locally, not by the server.
     */
    public boolean isShowRedPacket;

    public int showRedPacketCount;
}
