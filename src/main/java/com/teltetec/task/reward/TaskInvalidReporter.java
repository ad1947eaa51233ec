/*
 * Tracks each reported name with the task_reward_task_unvalid_ prefix, so "x" becomes
 * task_reward_task_unvalid_x.
 */
package com.teltetec.task.reward;

import com.teltetec.utils.EventTracker;

/**
 * 任务无效上报
 */

public class TaskInvalidReporter implements TaskInvalidListener {
    private static final String TASK_UNVALID_REPORT = "task_reward_task_unvalid_";
    @Override
    public void reportInvalid(String event) {
        EventTracker.track(TASK_UNVALID_REPORT + event);
    }
}
