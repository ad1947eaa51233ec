package com.teltetec.news.detailpage.guide.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 阅读引导推送 数据: a recommended news (type 1) or an ad picture (type 2) shown over the page.
 */
public class ReadGuidePushDataModel implements INoProGuard {

    /**
     * 1 news, 2 ad.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    /**
     * 推荐新闻标题
     */
    @SerializedName("rcmdTitle")
    public String rcmdTitle;

    @SerializedName("icon")
    public String icon;

    /**
     * 广告图片
     */
    @SerializedName("advImg")
    public String advImg;

    @SerializedName("url")
    public String url;

    @SerializedName("newsId")
    public String newsId;

    @SerializedName("infoType")
    public int infoType;

    /**
     * 1 opens an article page, otherwise a video page.
     */
    @SerializedName("detailCtl")
    public int detailCtl;

    /**
     * For ads: 1 opens url as a deep link.
     */
    @SerializedName("isDeeplink")
    public int isDeeplink;

    @SerializedName("showSeconds")
    public int showSeconds;

    /**
     * Consecutive closes after which the guide stays hidden for hiddenDays.
     */
    @SerializedName("closeTimes")
    public int closeTimes;

    @SerializedName("hiddenDays")
    public int hiddenDays;

    @SerializedName("sdkDataBox")
    public String sdkDataBox;

    @SerializedName("dataBox")
    public String dataBox;

    @SerializedName("reportTag")
    public String reportTag;
}
