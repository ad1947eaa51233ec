/*
 * Supplies a user's task list filtered by type, priority and source type as an rx Observable of
 * Task lists.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.ui.usercenter.Task;

import java.util.List;

import rx.Observable;

public interface UserRepository {
    Observable<List<Task>> tasks(String type, String priority, String srcType);
}
