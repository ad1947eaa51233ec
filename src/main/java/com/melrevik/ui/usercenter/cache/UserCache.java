package com.melrevik.ui.usercenter.cache;

import com.melrevik.ui.usercenter.entity.TaskEntity;

import java.util.List;

/**
 * Keeps the last task list the server sent.
 */
public interface UserCache {

    void putTaskList(List<TaskEntity> tasks);

    /**
     * The kept list, or null when none or older than TaskConstants.CACHE_DURATION_MS.
     */
    List<TaskEntity> getTaskList();
}
