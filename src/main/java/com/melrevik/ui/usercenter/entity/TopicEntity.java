package com.melrevik.ui.usercenter.entity;

/**
 * A topic a task leads to, as the server sends it.
 */
public class TopicEntity {
    public int topicId;
    public int softId;
    public String title;
    public String type;
    public int template;
    public int showType;
    public String icon;
    public String imgMidUrl;
    public int imgType;
    public String endTime;
}
