/*
 * Declares the task center screen, covering the loading, retry and error states, the task list,
 * per-index completion updates with points gained, point wall entries and the user's points.
 */
package com.melrevik.ui.usercenter.view;

import com.melrevik.data.model.TopicItem;
import com.melrevik.ui.usercenter.model.TaskModel;

import java.util.List;

/**
 * 任务中心界面的view
 */
public interface TaskCenterView {
    void showLoadingView();
    void hideLoadingView();
    void showRetryView();

    void showError(String message);

    void showTaskList(List<TaskModel> taskList);
    void updateTaskDoneStatus(int index, int point_got);
    void hideContentView();
    void onTaskClicked(TaskModel taskModel);
    void showPointWallTask(TopicItem topicItem);
    void showUserPoint();
}
