/*
 * Produces the task-list UseCase. Each get call pulls one repository, thread executor and
 * post-execution thread from the providers and hands them to TaskListModule.provideTaskList, and
 * the module's own strings complete the use case.
 */
package com.app.cache;

import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskListModuleFactory implements Factory<UseCase> {
  private final TaskListModule module;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public TaskListModuleFactory(
      TaskListModule module,
      Provider<UserRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    // These null checks run only when Java assertions are enabled. Otherwise a null argument
    // surfaces later, when get dereferences it.
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase get() {  
    UseCase useCase = module.provideTaskList(repositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
    // The provider method is not marked @Nullable, so a null result is rejected here with a
    // NullPointerException instead of being handed to the caller.
    if (useCase == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return useCase;
  }

  public static Factory<UseCase> create(TaskListModule module, Provider<UserRepository> repositoryProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new TaskListModuleFactory(module, repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
