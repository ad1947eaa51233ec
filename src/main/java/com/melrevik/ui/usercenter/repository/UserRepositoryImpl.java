/*
 * Fetches task entities from the current user data store and maps them into Task domain objects
 * with the injected TaskEntityMapper. Both collaborators arrive through the constructor.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.ui.usercenter.Task;
import com.melrevik.ui.usercenter.entity.TaskEntity;
import com.melrevik.ui.usercenter.entity.mapper.TaskEntityMapper;
import com.melrevik.ui.usercenter.repository.datasource.UserDataStoreProvider;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class UserRepositoryImpl implements UserRepository {
    private final UserDataStoreProvider dataSource;
    private final TaskEntityMapper taskMapper;

    /**
     * This initializer runs before the constructor body assigns taskMapper, which is safe only
     * because taskMapper is read when call() runs on an emission, not when the field is created.
     */
    private final Func1<List<TaskEntity>, List<Task>> taskListMapper = new Func1<List<TaskEntity>, List<Task>>() {
        @Override
        public List<Task> call(List<TaskEntity> taskEntities) {
            return taskMapper.toTaskItems(taskEntities);
        }
    };

    @Inject
    public UserRepositoryImpl(UserDataStoreProvider userDataStoreProvider, TaskEntityMapper taskEntityMapper) {
        dataSource = userDataStoreProvider;
        taskMapper = taskEntityMapper;
    }

    @Override
    public Observable<List<Task>> tasks(String type, String priority, String srcType) {
        // The data store is looked up again on every call, so the provider can hand back a
        // different store each time; the three filter strings are passed through unchanged.
        return dataSource.getUserDataStore().taskEntityList(type, priority, srcType)
                .map(taskListMapper);
    }
}
