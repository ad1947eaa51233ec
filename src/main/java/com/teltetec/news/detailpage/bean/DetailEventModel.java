/*
 * Mutable holder for one detail page's identifiers, title, like count, data box strings, open and
 * task-origin codes and page configuration. Callers fill it with setters and read it back with
 * getters. The accessors do no work beyond reading or storing a field. Unlike the sibling beans,
 * its fields carry no SerializedName annotations.
 */
package com.teltetec.news.detailpage.bean;

import com.teltetec.utils.INoProGuard;

public class DetailEventModel implements INoProGuard {
    /**
     * Until set, the String fields stay null and the int fields stay 0, so readers must handle
     * both.
     */
    private String title;
    private int likeCount;
    private String newsId;
    private String url;
    private String sdkDataBox;
    private String mediaId;
    private String channelType;
    private String dataBox;
    /**
     * Any int is accepted, because no setter checks its range or validates its value.
     */
    private int pageOpenType;
    private int taskPageFrom;
    /**
     * The setter stores the caller's reference without copying it, so later changes to that
     * PageConfigModel show through here.
     */
    private PageConfigModel pageConfigModel;

    public String getChannelType() {
        return channelType;
    }

    public String getDataBox() {
        return dataBox;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getNewsId() {
        return newsId;
    }

    public PageConfigModel getPageConfigModel() {
        return pageConfigModel;
    }

    public int getPageOpenType() {
        return pageOpenType;
    }

    public String getSdkDataBox() {
        return sdkDataBox;
    }

    public int getTaskPageFrom() {
        return taskPageFrom;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setDataBox(String dataBox) {
        this.dataBox = dataBox;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPageConfigModel(PageConfigModel pageConfigModel) {
        this.pageConfigModel = pageConfigModel;
    }

    public void setPageOpenType(int pageOpenType) {
        this.pageOpenType = pageOpenType;
    }

    public void setSdkDataBox(String sdkDataBox) {
        this.sdkDataBox = sdkDataBox;
    }

    public void setTaskPageFrom(int taskPageFrom) {
        this.taskPageFrom = taskPageFrom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
