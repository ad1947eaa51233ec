/*
 * Produces a UseCase per request by fetching a SearchRepository, ThreadExecutor and
 * PostExecutionThread from their providers and handing them to SearchModule.provideSearchUseCaseC.
 * get calls provideUseCase, which holds the only logic; the constructor and create merely store
 * the module and providers. Results are not cached, so each get call asks all three providers
 * again.
 */
package com.app.cache;

import com.melrevik.ui.search.repository.SearchRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchProvideFactoryC implements Factory<UseCase> {
  /**
   * Always true after the static block, which makes each !$assertionsOff test false; the
   * constructor therefore never throws AssertionError and keeps null arguments as they are.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }
  
  private final SearchModule module;
  
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public SearchProvideFactoryC(
      SearchModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && searchRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.searchRepositoryProvider = searchRepositoryProvider;
    if (!$assertionsOff && threadExecutorProvider == null) {
      throw new AssertionError();
    }
    this.threadExecutorProvider = threadExecutorProvider;
    if (!$assertionsOff && postExecutionThreadProvider == null) {
      throw new AssertionError();
    }
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase get() {  
    return provideUseCase();
  }

  public UseCase provideUseCase() {
    // Arguments are evaluated left to right, so the repository is fetched first, then the
    // executor, then the post-execution thread; a failure in any provider propagates.
    UseCase provided =
        module.provideSearchUseCaseC(
            searchRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Rejects a null from the module method with a NullPointerException, so get never returns
    // null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UseCase> create(
      SearchModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    // Only wraps the constructor and exposes the result as Factory<UseCase>.
    return new SearchProvideFactoryC(
        module, searchRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
