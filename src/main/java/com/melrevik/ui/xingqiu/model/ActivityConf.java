/*
 * Holds activity and promotion settings: a list of ActivityContent entries, usage thresholds, a
 * default entry URL and a server time, with a toString for debug logs.
 */
package com.melrevik.ui.xingqiu.model;

import java.util.List;

/**
 * @Description: 专版&活动 配置
 */
public class ActivityConf {
    public String notificationText;//公益轮播字符串
    public String notificationImg;//公益轮播图
    public List<ActivityContent> acList;
    public int useTime;//使用时长
    public int useFlow;//使用流量百分比值
    public String defaultUrl;//活动入口默认使用地址-专版活动

    @Override
    public String toString() {
        return "ActivityConf{" +
            "notificationText='" + notificationText + '\'' +
            ", notificationImg='" + notificationImg + '\'' +
            ", acList=" + acList +
            ", useTime=" + useTime +
            ", useFlow=" + useFlow +
            ", defaultUrl='" + defaultUrl + '\'' +
            '}';
    }
    /**
     * Declared after toString and left out of its output.
     */
    public int serverTime;
}
