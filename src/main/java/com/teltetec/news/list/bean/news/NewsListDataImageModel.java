/*
 * One image entry with width, height and URL, mapped from imgwidth, imgheight and src, and used
 * for both the small and the large image lists of a feed entry.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.io.Serializable;

/**
 * 含有图片+ url 返回实体类
 */
public class NewsListDataImageModel implements INoProGuard, Serializable {

    @SerializedName("imgwidth")
    public int width;

    @SerializedName("imgheight")
    public int height;

    /**
     * 图片URL
     */
    @SerializedName("src")
    public String url;
}
