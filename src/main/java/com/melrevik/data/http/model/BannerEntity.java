/*
 * Home banner record: topic id, title, images, target softId and template, filter settings and an
 * embedded ListAppEntity in softInfo. isFilter starts false, so it stays false when the payload
 * omits it. TopicEntity extends this class with a description, video and app lists.
 */
package com.melrevik.data.http.model;

/**
 * 首页Banner
 *
 */
public class BannerEntity {
    public int topicId;
    public String type;
    public String title;
    public String img_url;
    public int template;
    public int softId;
    public int imgType;
    /**
     * 详情大图
     */
    public String imgMidUrl;
    public int showType;
    public String gameBanner;
    public String endTime;
    public int sourceFrom;
    /**
     * 浮窗过滤 visibility
     */
    public boolean isFilter = false;
    /**
     * 第三方合作的URL
     */
    public String third_url;
    /**
     * 过滤包名
     */
    public String filterPkgName;
    public String extraInfo;
    public String packageName;

    public String gifBgImage;
    /* 绑定专题实体 */
    public ListAppEntity softInfo;

}
