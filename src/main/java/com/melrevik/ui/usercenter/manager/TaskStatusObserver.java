/*
 * Callback contract used to be told when a single TaskModel's status changes.
 */
package com.melrevik.ui.usercenter.manager;

import com.melrevik.ui.usercenter.model.TaskModel;

public interface TaskStatusObserver {
    void onTaskStatusChanaged(TaskModel task);
}
