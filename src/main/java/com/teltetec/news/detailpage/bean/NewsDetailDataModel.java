/*
 * Detail response payload, holding ad slot groups, recommended news, suggested tags and a callback
 * string, each read by Gson.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * des  :详情页实体类
 */
public class NewsDetailDataModel implements INoProGuard {

    /**
     * The Java names differ from the JSON keys adList and suggestNewsList, and an absent key
     * leaves its field null.
     */
    @SerializedName("adList")
    public AdListModel adListModel;
    @SerializedName("suggestNewsList")
    public RecommendNewsModel recommendNewsModel;
    @SerializedName("suggestTagList")
    public List<String> suggestTagList;
    @SerializedName("callbackPara")
    public String callbackPara;

}
