package com.teltetec.news.detailpage.pushnews;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 推送新闻 数据: what a news push carries, reported when it arrives and when it is opened.
 */
public class PushNewsData implements INoProGuard {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("url")
    public String url;

    @SerializedName("miniImgType")
    public String miniImgType;

    @SerializedName("openType")
    public String openType;

    @SerializedName("sdkDataBox")
    public String sdkDataBox;

    @SerializedName("dataBox")
    public String dataBox;
}
