/*
 * Hot word entry with its link URL and text. The integer hot is a flag, and only the value 1 marks
 * a real hot word.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.io.Serializable;

/**
 * 热词词语数据实体
 */
public class HotWordModel implements INoProGuard, Serializable {

    /**
     * 热词标志
     */
    @SerializedName("hot")
    public int hot;

    /**
     * 跳转链接
     */
    @SerializedName("url")
    public String url;


    /**
     * 热词主体
     */
    @SerializedName("word")
    public String word;

    /**
     * 是否是热词
     */
    public boolean isHotWord() {
        // Any other value, including 0 from a missing key, counts as not hot.
        return 1 == hot;
    }
}
