/*
 * Holds the values carried from a list item through MobileDataWarnDialog into the detail launch.
 */
package com.teltetec.news.list.dialog;

import com.teltetec.news.list.data.NewsItem;

public class NewsDetailParams {
    public int pageType;
    public String channelId;
    public String channelName;
    public int tabIndex;
    public int readTime;
    public NewsItem news;
    public int newsPosition;
    public String sourceTag;
}
