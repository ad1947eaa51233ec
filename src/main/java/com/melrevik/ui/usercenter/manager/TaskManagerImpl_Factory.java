package com.melrevik.ui.usercenter.manager;

import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new TaskManagerImpl on every get(); the component scopes it.
 */
public final class TaskManagerImpl_Factory implements Factory<TaskManagerImpl> {
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    public TaskManagerImpl_Factory(Provider<UserRepository> userRepositoryProvider,
                                   Provider<ThreadExecutor> threadExecutorProvider,
                                   Provider<PostExecutionThread> postExecutionThreadProvider) {
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert threadExecutorProvider != null;
        this.threadExecutorProvider = threadExecutorProvider;
        assert postExecutionThreadProvider != null;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    @Override
    public TaskManagerImpl get() {
        return new TaskManagerImpl(userRepositoryProvider.get(), threadExecutorProvider.get(),
                postExecutionThreadProvider.get());
    }

    public static Factory<TaskManagerImpl> create(Provider<UserRepository> userRepositoryProvider,
                                                  Provider<ThreadExecutor> threadExecutorProvider,
                                                  Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new TaskManagerImpl_Factory(userRepositoryProvider, threadExecutorProvider,
                postExecutionThreadProvider);
    }
}
