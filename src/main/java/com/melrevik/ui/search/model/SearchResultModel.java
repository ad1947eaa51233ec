package com.melrevik.ui.search.model;

import com.melrevik.ui.search.entity.RecommendAd;

import java.util.List;

/**
 * One page of search results as shown: apps and other rows, the ads that may be put among them
 * and the recommended words.
 */
public class SearchResultModel {
    public List<Object> listData;
    /** 为 true 时保留已显示的结果 */
    public boolean keepResults;
    public List<RecommendAd> mAdList;
    /** 广告位置, 从1开始 */
    public int mAdPosition;
    public boolean mShowAdMark;
    public List<String> recommendSearchWords;
}
