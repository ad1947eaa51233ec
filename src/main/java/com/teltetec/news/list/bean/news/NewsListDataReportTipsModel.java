package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表二级反馈实体类
 */
public class NewsListDataReportTipsModel implements INoProGuard, Serializable {

    /**
     * 详情
     */
    @SerializedName("item")
    public String item;


    /**
     * 详情内容
     */
    @SerializedName("content")
    public List<String> content;

}
