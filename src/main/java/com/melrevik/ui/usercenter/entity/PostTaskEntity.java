package com.melrevik.ui.usercenter.entity;

/**
 * The server's answer to a done task: the task now, an announcement, the points in total.
 */
public class PostTaskEntity {
    public TaskEntity taskInfo;
    public TopicEntity announcement;
    public int totalJifen;
    public int result;
    public String notice;
}
