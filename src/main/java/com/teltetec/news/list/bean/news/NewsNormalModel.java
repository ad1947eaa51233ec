/*
 * Gson binds a news list response here: the news items from "data", ad entries from "adIds", an ad
 * request timeout and two pass-through strings, all with Java defaults when a key is absent.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

public class NewsNormalModel implements INoProGuard {

    // 客户端是否不插广告 false插true不插
    @SerializedName("noInsertAd")
    public boolean noInsertAd;

    @SerializedName("passback") // 透传字段
    public String passBack;

    @SerializedName("callbackPara") // 回传参数
    public String callbackPara;

    @SerializedName("adIds")
    public List<NewsAdsModel> adIdsList;

    @SerializedName("data")
    public List<NewsListDataModel> newsListDataModels;

    // 广告请求超时时间
    @SerializedName("adTimeout")
    public long adTimeOut;
}
