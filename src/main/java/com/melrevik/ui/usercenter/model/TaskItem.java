/*
 * Pairs a task id with an App entry; both fields are public and mutable.
 */
package com.melrevik.ui.usercenter.model;

import com.melrevik.data.model.App;

public class TaskItem {

    public int taskId;
    public App app;
}
