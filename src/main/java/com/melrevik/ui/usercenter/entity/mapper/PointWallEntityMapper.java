/*
 * Converts a point-wall response entity into a TaskListData for display, turning each app entry
 * into a TaskItem whose task id is the entry's jifen value and whose app is built by AppConverter.
 * toPointWallInfo is the public entry point and calls the private per-entry converter for each
 * list element.
 */
package com.melrevik.ui.usercenter.entity.mapper;

import com.melrevik.ui.usercenter.entity.PointWallAppEntity;
import com.melrevik.ui.usercenter.entity.PointWallEntity;
import com.melrevik.ui.usercenter.model.TaskItem;
import com.melrevik.ui.usercenter.model.TaskListData;
import com.app.cache.AppConverter;

import java.util.ArrayList;
import java.util.List;

public class PointWallEntityMapper {
    /**
     * Returns null for a null entry so that the caller can drop it.
     */
    private TaskItem toPointWallApp(PointWallAppEntity pointWallAppEntity) {
        if (pointWallAppEntity == null) {
            return null;
        }
        TaskItem taskItem = new TaskItem();
        taskItem.taskId = pointWallAppEntity.jifen;
        taskItem.app = new AppConverter().convert(pointWallAppEntity);
        return taskItem;
    }

    public TaskListData toPointWallInfo(PointWallEntity pointWallEntity) {
        if (pointWallEntity == null) {
            return null;
        }
        TaskListData pointWallInfo = new TaskListData();
        // The title takes the banner URL field unchanged.
        pointWallInfo.title = pointWallEntity.bannerUrl;
        pointWallInfo.count = pointWallEntity.jifenLimit;
        List<PointWallAppEntity> pointWallApps = pointWallEntity.list;
        // For a null or empty list, items is left unassigned rather than set to an empty list.
        if (pointWallApps != null && !pointWallApps.isEmpty()) {
            List<TaskItem> pointWallInfoApps = new ArrayList<>();
            for (PointWallAppEntity pointWallAppEntity : pointWallApps) {
                TaskItem pointWallInfoApp = toPointWallApp(pointWallAppEntity);
                // Null elements in the source list are skipped, so a list [a, null, b] yields two
                // items.
                if (pointWallInfoApp != null) pointWallInfoApps.add(pointWallInfoApp);
            }
            pointWallInfo.items = pointWallInfoApps;
        }
        return pointWallInfo;
    }
}
