package com.melrevik.ui.usercenter;

/**
 * The result of a done task: the task now, a topic to show, the points in total, the result
 * code and its message.
 */
public class TaskDoneResult {
    public Task task;
    public Topic topic;
    public int pointValue;
    public int type;
    public String message;
}
