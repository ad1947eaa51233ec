/*
 * Activity entry built on TopicItem that adds an activity id and type, tab colors, icons and a
 * top-show flag. FloatActData matches items to its ACT_ codes through activityType. The fields
 * carry no logic apart from toString.
 */
package com.melrevik.data.model;

import com.app.cache.StringUtils;

public class ActItem extends TopicItem {
    public int activityId;
    /**
     * Compared with the ACT_ constants by FloatActData.getFloatData.
     */
    public int activityType;
    public String pressedColor;//顶部tab选中颜色
    public String normalColor;//顶部tab未选中颜色
    public String activedIcon;//顶部tab选中图标
    public int isTabTopShow; /* tab页顶部活动专用，是否展示 默认为1 */
    public String icon;//顶部tab图标
    public String gifIcon;//只有选中有效 ，gif格式，整个顶部tab顶部会浮一层，只有点击元素响应，且无动画

    @Override
    public String toString() {
        // The icon, gifIcon, img_url, imgMidUrl and banner_img_url values pass through
        // StringUtils.getUriPath instead of being printed raw. Text fields, nested soft and
        // softInfo objects and event names are printed as they are, and a null string appears as
        // null inside the quotes.
        return "ActItem{" +
                "isFilter=" + isFilter +
                ", topicId=" + topicId +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + StringUtils.getUriPath(icon) + '\'' +
                ", gifIcon='" + StringUtils.getUriPath(gifIcon) + '\'' +
                ", img_url='" + StringUtils.getUriPath(img_url) + '\'' +
                ", template=" + template +
                ", softId=" + softId +
                ", imgType=" + imgType +
                ", imgMidUrl='" + StringUtils.getUriPath(imgMidUrl) + '\'' +
                ", showType=" + showType +
                ", endTime='" + endTime + '\'' +
                ", soft=" + soft +
                ", from=" + from +
                ", source=" + source +
                ", sourceFrom=" + sourceFrom +
                ", packageName='" + packageName + '\'' +
                ", gameBanner='" + gameBanner + '\'' +
                ", desc='" + desc + '\'' +
                ", banner_img_url='" + StringUtils.getUriPath(banner_img_url) + '\'' +
                ", softInfo=" + softInfo +
                ", itemClickEvent='" + itemClickEvent + '\'' +
                ", itemDownloadEvent='" + itemDownloadEvent + '\'' +
                ", detailDownloadEvent='" + detailDownloadEvent + '\'' +
                ", deepLinkUrl='" + deepLinkUrl + '\'' +
                '}';
    }
}
