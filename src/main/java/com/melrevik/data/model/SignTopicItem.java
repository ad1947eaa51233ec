/*
 * Extends TopicItem with a button caption, btnDesc, and inherits its intent mapping and fragment
 * creation unchanged.
 */
package com.melrevik.data.model;

/*****
 * 签到专题Item
 */
public class SignTopicItem extends TopicItem{

    public String btnDesc;

    @Override
    public String toString() {
        // The label reads TopicItem and prints only some inherited fields; recomType, isFilter,
        // filterPkgName, extraInfo and videoUrl are omitted. btnDesc comes last.
        return "TopicItem{" +
                "topicId=" + topicId +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", img_url='" + img_url + '\'' +
                ", template=" + template +
                ", softId=" + softId +
                ", imgType=" + imgType +
                ", imgMidUrl='" + imgMidUrl + '\'' +
                ", showType=" + showType +
                ", endTime='" + endTime + '\'' +
                ", soft=" + soft +
                ", from=" + from +
                ", source=" + source +
                ", sourceFrom=" + sourceFrom +
                ", packageName='" + packageName + '\'' +
                ", gameBanner='" + gameBanner + '\'' +
                ", desc='" + desc + '\'' +
                ", banner_img_url='" + banner_img_url + '\'' +
                ", gifBgImage='" + gifBgImage + '\'' +
                ", softInfo=" + softInfo +
                ", itemClickEvent='" + itemClickEvent + '\'' +
                ", itemDownloadEvent='" + itemDownloadEvent + '\'' +
                ", detailDownloadEvent='" + detailDownloadEvent + '\'' +
                ", deepLinkUrl='" + deepLinkUrl + '\'' +
                ", btnDesc='" + btnDesc + '\'' +
                '}';
    }
}
