/*
 * Callback that receives the name of an invalid-task event.
 */
package com.teltetec.task.reward;

/**
 * 任务无效监听器
 * 任务奖励系统中遇到无效任务，通过此监听器上报
 */

public interface TaskInvalidListener {
    void reportInvalid(String event);
}
