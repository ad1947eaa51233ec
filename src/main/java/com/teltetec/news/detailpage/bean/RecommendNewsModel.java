/*
 * Recommended news block with one ad slot entry, a next-page indicator and news items reusing the
 * list screen's item model.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * des  :推荐新闻实体类
 */
public class RecommendNewsModel implements INoProGuard {

    @SerializedName("adList")
    public AdListItemModel recommendAdModel;
    /**
     * This is an int, not a boolean, and a missing key leaves it 0.
     */
    @SerializedName("isNextPage")
    public int isNextPage;
    @SerializedName("itemList")
    public List<NewsListDataModel> recommendNewsList;
}
