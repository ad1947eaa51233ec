/*
 * Declares the source of a user's task entities, returned as an Observable and keyed by user id,
 * pass id and sign cookie.
 */
package com.melrevik.ui.usercenter.repository.datasource;

import com.melrevik.ui.usercenter.entity.TaskEntity;

import java.util.List;

import rx.Observable;

public interface UserDataStore {
    Observable<List<TaskEntity>/* 底层endpoint对应的数据结构的entity*/> taskEntityList(String uid, String passId, String signCookie);
}
