/*
 * Body of the news list response, holding the normal list model, the top-news model and a blackBox
 * string, each read from its own key.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 新闻列表，数据类型实体
 */
public class NewsDataModel implements INoProGuard {

    @SerializedName("newsList")
    public NewsNormalModel newsNormalModel;

    @SerializedName("topNews")
    public NewsTopNewModel newsTopNewModel;

    @SerializedName("blackBox")
    public String blackBox;
}
