/*
 * Plain mutable holder for a task-completion outcome, filled by
 * TaskCenterDataMapper.mapTaskResult.
 */
package com.melrevik.ui.usercenter.model;

import com.melrevik.data.model.TopicItem;

public class TaskCenterResult {
    public int type;
    public String message;
    public TaskModel task;
    public TopicItem topic;
    public int pointValue;
}
