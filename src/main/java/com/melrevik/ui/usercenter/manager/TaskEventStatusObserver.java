package com.melrevik.ui.usercenter.manager;

/**
 * Told how a task event sent with TaskManager.putTaskEvent ended; taskId is the TaskType value.
 */
public interface TaskEventStatusObserver {

    void onTaskEventDone(int taskId);

    /**
     * errorType is the server's result code, or 0 when the request failed.
     */
    void onTaskEventError(int taskId, int errorType);
}
