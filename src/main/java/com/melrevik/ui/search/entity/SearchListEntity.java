package com.melrevik.ui.search.entity;

import com.melrevik.library.http.bean.PageListBean;

import java.util.List;

/**
 * One page of search results from the server.
 */
public class SearchListEntity extends PageListBean<SearchAppEntity> {
    /** 飙升应用 */
    public List<SearchAppEntity> soft;
    public String word;
    /** 下架提示 */
    public String offAppNotice;
    public int adPosition;
    public int supScript;
    public List<RecommendAd> adList;
}
