/*
 * Dagger module that holds three task strings given at construction and uses them to build the
 * task-list UseCase.
 */
package com.app.cache;

import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.util.di.PerActivity;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class TaskListModule {
    private String taskType = "";
    private String taskGroup = "";
    private String taskSource = "";

    public TaskListModule(String taskType, String taskGroup, String taskSource) {
        this.taskType = taskType;
        this.taskGroup = taskGroup;
        this.taskSource = taskSource;
    }

    /**
     * Bound under the name "taskList" and scoped per activity, so one TaskListUseCase built from
     * the module's three strings is shared within that scope.
     */
    @Provides
    @Named("taskList")
    @PerActivity
    UseCase provideTaskList(UserRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new TaskListUseCase(taskType, taskGroup, taskSource, repository, threadExecutor, postExecutionThread);
    }
}
