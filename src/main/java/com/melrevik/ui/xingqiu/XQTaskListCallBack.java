/*
 * Receives the outcome of a task list load: the data or an error.
 */
package com.melrevik.ui.xingqiu;

import com.melrevik.ui.xingqiu.model.TaskCenterData;

public interface XQTaskListCallBack {
    void onTaskList(TaskCenterData taskCenterData);

    void onError();
}
