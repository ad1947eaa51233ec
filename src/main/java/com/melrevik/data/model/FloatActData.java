/*
 * Holds the activity items for float windows, banners, full-screen and sidebar slots, and finds
 * one by its activityType code from the ACT_ constants. fillData must run first, because
 * getFloatData returns null until a list is set. The list is stored by reference, so later changes
 * to the caller's list are seen here.
 */
package com.melrevik.data.model;

import java.util.List;

/**
 * 悬浮窗活动，管理、游戏、软件、排行榜
 *
 */

public class FloatActData {

    public final static int ACT_RECOMMEND_FLOAT = 1;
    public final static int ACT_SOFT_FLOAT = 4;
    public final static int ACT_GAME_FLOAT = 3;
    public final static int ACT_RANKING_FLOAT = 5;
    public final static int ACT_MANAGE_FLOAT = 6;

    public final static int ACT_RECOMMEND_BANNER = 2;


    public final static int ACT_SEARCH_AD = 7;

    public final static int ACT_RECOMMEND_FULL = 11;
    public final static int ACT_SOFT_FULL = 12;
    public final static int ACT_GAME_FULL = 13;
    public final static int ACT_MANAGE_FULL = 14;
    public final static int ACT_SLIDEBAR_AD = 10;//侧边栏,目前是 星球 针对之前活动来说，会调整侧边栏

    public final static int ACT_HOTSPOT_FLOAT = 15; //热点浮艇，外代开关关闭时， 始终展示
    public final static int ACT_INFOSTREAM_FLOAT = 16; //信息流浮艇，外代开关打开时， 展示
    public final static int ACT_HOTSPOT_FULL = 17; //热点全屏，外代开关关闭时， 始终展示
    public final static int ACT_GAME_XQ_FULL = 18; //游戏星球全屏
    public final static int ACT_RECOMMEND_XQ_FULL = 19; //软件星球全屏

    private List<ActItem> actItems;

    public void fillData(List<ActItem> data) {
        this.actItems = data;
    }

    /**
     * Linear scan that returns the first item whose activityType equals type, so when codes are
     * duplicated the earlier item wins. A null or empty list, or no match, gives null. For
     * example, getFloatData(ACT_GAME_FULL) returns the first item with activityType 13.
     */
    public ActItem getFloatData(int type) {
        if (actItems != null) {
            if (!actItems.isEmpty()) {
                for (ActItem data : actItems) {
                    if (type == data.activityType) {
                        return data;
                    }
                }
            }
        }
        return null;
    }


}
