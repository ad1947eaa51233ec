package com.melrevik.ui.usercenter;

/**
 * A topic a task leads to.
 */
public class Topic {
    public int topicId;
    public int softId;
    public String title;
    public String type;
    public int template;
    public int showType;
    public String imgUrl;
    public String imgMidUrl;
    public int imgType;
    public String endTime;
}
