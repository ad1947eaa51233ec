/*
 * Gson binding for a search-word news response: a status code, a sub code and the nested model
 * read from "data".
 */
package com.teltetec.news.list.bean.searchword;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

// 可实现INoProGuard接口避免被混淆
public class SearchWordNewsListBean implements INoProGuard {

    @SerializedName("stat")
    public int stat;

    @SerializedName("data")
    public SearchWordNewsListModel searchWordNewsModel;

    @SerializedName("subCode")
    public int subCode;
}
