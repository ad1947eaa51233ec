package com.melrevik.ui.search.entity;

import com.melrevik.data.model.App;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of search results with the apps converted.
 */
public class SearchResultEntity {
    public ArrayList<App> list;
    public ArrayList<App> listRise;
    public String word;
    public String offAppNotice;
    public int adPosition;
    public int supScript;
    public List<RecommendAd> adList;
}
