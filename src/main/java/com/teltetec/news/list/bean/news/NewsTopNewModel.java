/*
 * Gson binding for a top-news response, holding only the item list read from its "data" key.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * 顶条新闻model
 */
public class NewsTopNewModel implements INoProGuard {

    @SerializedName("data")
    public List<NewsListDataModel> newsListDataModels;

}
