/*
 * Ad position IDs for the top slot: one main position ID and a list of child position IDs, read
 * from mainPosition and childrenPosition.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * 广告对象 头部位置定向广告对象
 */
public class NewsAdsModel implements INoProGuard {

    @SerializedName("mainPosition")
    public String mainAdId;

    @SerializedName("childrenPosition")
    public List<String> childrenAdIds;

}
