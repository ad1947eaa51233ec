package com.melrevik.ui.usercenter.entity;

import java.util.List;

/**
 * One task of the task centre as the server sends it.
 */
public class TaskEntity {
    public int id;
    public String title;
    public int taskType;
    public String description;
    /**
     * How many times the task can be done, and how many times it was done.
     */
    public int times;
    public int finishTimes;
    /**
     * 1 when finished.
     */
    public int isFinish;
    public int jifen;
    public TopicEntity topicInfo;
    public int days;
    public List<String> treasureDesc;
    public String dbredirect;
}
