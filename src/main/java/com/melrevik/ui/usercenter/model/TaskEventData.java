/*
 * Mutable holder that pairs a task type and an event name with the observer to notify about that
 * event.
 */
package com.melrevik.ui.usercenter.model;

import com.melrevik.ui.usercenter.manager.TaskEventStatusObserver;
import com.melrevik.ui.usercenter.manager.TaskType;

public class TaskEventData {
    public TaskType eventType;
    public String eventName;
    public TaskEventStatusObserver observer;
}
