/*
 * Declares the two task network calls: fetching the task list and reporting a finished task. Each
 * call takes its request parameters as a string map.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.ui.usercenter.Task;
import com.melrevik.ui.usercenter.TaskDoneResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface TaskRepository {
    Observable<List<Task>> getTaskList(Map<String, String> params);
    Observable<TaskDoneResult> doneTask(Map<String, String> params);
}
