/*
 * Inner payload of the search-word response; Gson fills its news item list from the "itemList"
 * key, not from "data".
 */
package com.teltetec.news.list.bean.searchword;

import com.google.gson.annotations.SerializedName;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.utils.INoProGuard;

import java.util.List;

public class SearchWordNewsListModel implements INoProGuard {

    @SerializedName("itemList")
    public List<NewsListDataModel> newsListDataModels;

}
