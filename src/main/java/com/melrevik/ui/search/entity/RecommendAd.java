package com.melrevik.ui.search.entity;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * An ad for an app: its pictures and text (materialInfo) and the app (appInfo from the server,
 * mApp once converted).
 */
public class RecommendAd {
    public MaterialInfo materialInfo;
    public SearchAppEntity appInfo;
    public App mApp;
    public boolean mShowAdMark;

    public static class MaterialInfo {
        /** 1 一张大图, 2 三张小图 */
        public int materialType;
        public List<String> adPic;
        public String adText;
    }
}
