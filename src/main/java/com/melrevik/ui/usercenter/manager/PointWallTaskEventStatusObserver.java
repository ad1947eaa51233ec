package com.melrevik.ui.usercenter.manager;

/**
 * A task event observer that also gets the task result sent with the event (the point-wall
 * app) and the server's message.
 */
public interface PointWallTaskEventStatusObserver extends TaskEventStatusObserver {

    void onTaskEventDone(int taskType, String taskId);

    void onTaskEventError(int taskType, int errorType, String msg);
}
