/*
 * Describes one activity with its ID, its start and end times in int seconds, a URL, and the texts
 * for before and during the activity.
 */
package com.melrevik.ui.xingqiu.model;

/**
 * 单个活动
 */
public class ActivityContent {
    public int activityId;//活动id
    public int startTime;//开始时间s
    public int endTime;//结束时间s
    public String url;// 活动url
    public String startDesc;//活动开始前显示的文案
    public String ongoingDesc;// 活动进行中显示的文案

    @Override
    public String toString() {
        // Quotes the string fields and prints the int times bare, as raw seconds.
        return "ActivityContent{" +
            "activityId=" + activityId +
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            ", url='" + url + '\'' +
            ", startDesc='" + startDesc + '\'' +
            ", ongoingDesc='" + ongoingDesc + '\'' +
            '}';
    }
}
