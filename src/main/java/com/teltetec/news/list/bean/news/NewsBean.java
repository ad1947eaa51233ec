/*
 * News list response holding a stat code read by field name and a data body parsed into
 * NewsDataModel.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 新闻列表，数据模型
 */
public class NewsBean implements INoProGuard {

    public int stat;

    @SerializedName("data")
    public NewsDataModel newsDataModel;

}
