/*
 * Builds a TaskListUseCase from the providers on each get call, then runs the members injector on
 * the new instance before returning it. Injected fields are therefore set in addition to the
 * constructor arguments.
 */
package com.app.cache;

import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskListUseCaseFactory implements Factory<TaskListUseCase> {
  private final MembersInjector<TaskListUseCase> membersInjector;

  private final Provider<String> stringProvider;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public TaskListUseCaseFactory(
      MembersInjector<TaskListUseCase> membersInjector,
      Provider<String> stringProvider,
      Provider<UserRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Each null check runs only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public TaskListUseCase get() {
    // The three string arguments come from three separate get calls on the same string provider,
    // in type, group, source order. The repository and both thread objects are fetched once each.
    TaskListUseCase instance = new TaskListUseCase(stringProvider.get(), stringProvider.get(), stringProvider.get(), repositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
    // Member injection runs after construction, so the constructor cannot rely on injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shorthand for the constructor with the same arguments.
   */
  public static Factory<TaskListUseCase> create(
      MembersInjector<TaskListUseCase> membersInjector,
      Provider<String> stringProvider,
      Provider<UserRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new TaskListUseCaseFactory(membersInjector, stringProvider, repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
