package com.app.cache;

import com.melrevik.ui.navigation.repository.SplashPageRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the launch screen's ad use case through SplashModule.provideUseCase on every get().
 */
public final class SplashModule_ProvideUseCaseFactory implements Factory<UseCase> {
  private final SplashModule module;
  private final Provider<SplashPageRepository> repositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public SplashModule_ProvideUseCaseFactory(SplashModule module,
      Provider<SplashPageRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase get() {
    UseCase provided = module.provideUseCase(repositoryProvider.get(),
        threadExecutorProvider.get(), postExecutionThreadProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UseCase> create(SplashModule module,
      Provider<SplashPageRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new SplashModule_ProvideUseCaseFactory(module, repositoryProvider,
        threadExecutorProvider, postExecutionThreadProvider);
  }
}
