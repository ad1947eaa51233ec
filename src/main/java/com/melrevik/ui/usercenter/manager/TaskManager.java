/*
 * Declares the task-center contract: react to login and logout, update the account's points, fetch
 * the task list (optionally from cache) through an rx Subscriber, and register observers for task
 * status changes and for reported task events.
 */
package com.melrevik.ui.usercenter.manager;

import com.melrevik.ui.usercenter.model.TaskModel;

import java.util.List;

import rx.Subscriber;

public interface TaskManager {

    void loginSuccess();

    void logout();

    void updateAccountPoint(int point);

    void getTaskList(Subscriber<List<TaskModel>> subscriber);

    void getTaskList(boolean fromCache, Subscriber<List<TaskModel>> subscriber);

    void registerTaskChangeObserver(TaskStatusObserver observer);

    void unregisterTaskChangeObserver(TaskStatusObserver observer);

    void putTaskEvent(TaskType eventName, TaskEventStatusObserver observer);

    void putTaskEvent(TaskType eventName, String taskResult, TaskEventStatusObserver observer);

    void unregisterTaskEventObserver(TaskEventStatusObserver observer);

}
