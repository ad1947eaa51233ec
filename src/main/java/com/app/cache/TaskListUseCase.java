/*
 * Use case whose task query is the repository's tasks call, using the type, group and source
 * strings fixed at construction. The thread executor and post-execution thread are passed to the
 * UseCase superclass.
 */
package com.app.cache;

import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import javax.inject.Inject;

import rx.Observable;

public class TaskListUseCase extends UseCase {
    private final UserRepository repository;
    private final String taskType;
    private final String taskGroup;
    private final String taskSource;

    @Inject
    public TaskListUseCase(String taskType, String taskGroup, String taskSource,
                           UserRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.taskType = taskType;
        this.taskGroup = taskGroup;
        this.taskSource = taskSource;
        this.repository = repository;
    }

    /**
     * Returns the repository's Observable unchanged and untyped; nothing is filtered or mapped
     * here.
     */
    @Override
    protected Observable loadTasks() {
        return repository.tasks(taskType, taskGroup, taskSource);
    }
}
