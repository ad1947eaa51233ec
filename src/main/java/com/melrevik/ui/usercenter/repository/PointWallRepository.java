/*
 * Supplies the point-wall software list as an rx Observable of TaskListData.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.ui.usercenter.model.TaskListData;

import rx.Observable;

public interface PointWallRepository {
    Observable<TaskListData> getPointWallSoftList();
}
