/*
 * Implements SearchComponent by wiring providers by hand. A builder collects the activity module,
 * search module and application component, and the private constructor runs initialize once to
 * build the provider graph. Repository, executor and post-execution thread come from the
 * application component on every request. The six use cases, the mapper, the presenter and the
 * activity are each wrapped in ScopedProvider, so one instance is reused per component. inject
 * hands a fragment to a members injector that pulls the presenter from that graph, so the
 * component must be built through builder() before any injection.
 */
package com.melrevik.ui.search.internal.di.components;

import android.app.Activity;

import com.melrevik.ui.search.mapper.SearchModelDataMapper;
import com.melrevik.ui.search.mapper.SearchModelDataMapper_Factory;
import com.melrevik.ui.search.repository.SearchRepository;
import com.melrevik.ui.search.view.fragment.CleanSearchFragment;
import com.melrevik.ui.search.view.fragment.CleanSearchFragment_MembersInjector;
import com.melrevik.util.di.components.ApplicationComponent;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;
import com.app.cache.ActivityModule;
import com.app.cache.ActivityModule_ProvideActivityFactory;
import com.app.cache.SearchModule;
import com.app.cache.SearchPresenter;
import com.app.cache.SearchPresenterFactory;
import com.app.cache.SearchProvideFactoryA;
import com.app.cache.SearchProvideFactoryB;
import com.app.cache.SearchProvideFactoryC;
import com.app.cache.SearchProvideFactoryD;
import com.app.cache.SearchProvideFactoryE;
import com.app.cache.SearchProvideFactoryF;
import com.app.cache.UseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class SearchComponentImpl implements SearchComponent {
  private static final boolean $assertionsOff;

  private Provider<Activity> activityProvider;

  private Provider<SearchRepository> searchRepositoryProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<UseCase> provideSearchUseCaseAProvider;

  private Provider<UseCase> provideSearchUseCaseBProvider;

  private Provider<UseCase> provideSearchUseCaseCProvider;

  private Provider<UseCase> provideSearchUseCaseDProvider;

  private Provider<UseCase> provideSearchUseCaseEProvider;

  private Provider<UseCase> provideSearchUseCaseFProvider;

  private Provider<SearchModelDataMapper> mapperProvider;

  private Provider<SearchPresenter> presenterProvider;

  private MembersInjector<CleanSearchFragment> cleanSearchFragmentInjector;

  static {
    $assertionsOff = true;
  }

  /**
   * Private so instances come only from SearchComponentBuilder.build, which has already checked
   * the required inputs and defaulted the search module.
   */
  private SearchComponentImpl(SearchComponentBuilder builder) {  
    if (!$assertionsOff && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static SearchComponentBuilder builder() {
    return new SearchComponentBuilder();
  }

  /**
   * Builds the graph in dependency order: each provider is assigned before any later provider that
   * takes it as an argument, so moving a line above the ones it reads would pass null providers
   * into the factories.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final SearchComponentBuilder builder) {  
    // Wrapped by ScopedProvider.create like the use cases below; the activity comes from the builder's
    // ActivityModule.
    this.activityProvider = ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(
        builder.activityModule));
    // Unscoped bridge to the application component: every get() asks it again for the repository
    // and rejects a null result with a NullPointerException rather than letting null reach the use
    // cases.
    this.searchRepositoryProvider =
        new Factory<SearchRepository>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SearchRepository get() {    
            return searchRepository();
          }

        public SearchRepository searchRepository() {    
            SearchRepository repository = applicationComponent.searchRepository();
            if (repository == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return repository;
          }
        };
    // Same bridge pattern, for the thread executor that the use-case factories receive.
    this.threadExecutorProvider =
        new Factory<ThreadExecutor>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ThreadExecutor get() {    
            return threadExecutor();
          }

        public ThreadExecutor threadExecutor() {    
            ThreadExecutor executor = applicationComponent.threadExecutor();
            if (executor == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return executor;
          }
        };
    // Same pattern again for the post-execution thread; a null from the application component
    // fails here at get() time, not at build time.
    this.postExecutionThreadProvider =
        new Factory<PostExecutionThread>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PostExecutionThread get() {    
            return postExecutionThread();
          }

        public PostExecutionThread postExecutionThread() {    
            PostExecutionThread thread = applicationComponent.postExecutionThread();
            if (thread == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return thread;
          }
        };
    // Each of the six use-case providers gets the same search module and the same three upstream
    // providers; ScopedProvider caches the first built use case so the presenter and any later
    // caller share it within this component.
    this.provideSearchUseCaseAProvider = ScopedProvider.create(SearchProvideFactoryA.create(
        builder.searchModule,
        searchRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider));
    this.provideSearchUseCaseBProvider = ScopedProvider.create(SearchProvideFactoryB.create(
        builder.searchModule,
        searchRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider));
    this.provideSearchUseCaseCProvider = ScopedProvider.create(SearchProvideFactoryC.create(
        builder.searchModule,
        searchRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider));
    this.provideSearchUseCaseDProvider = ScopedProvider.create(SearchProvideFactoryD.create(
        builder.searchModule,
        searchRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider));
    this.provideSearchUseCaseEProvider = ScopedProvider.create(SearchProvideFactoryE.create(
        builder.searchModule,
        searchRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider));
    this.provideSearchUseCaseFProvider = ScopedProvider.create(SearchProvideFactoryF.create(
        builder.searchModule,
        searchRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider));
    // The mapper factory yields a new mapper per call, so the scoping here is what makes it one
    // instance per component.
    this.mapperProvider = ScopedProvider.create(SearchModelDataMapper_Factory.create());
    // The presenter is scoped too, so every fragment injected by this component receives the same
    // presenter built from the shared use cases and mapper.
    this.presenterProvider = ScopedProvider.create(SearchPresenterFactory.create(
        provideSearchUseCaseAProvider,
        provideSearchUseCaseBProvider,
        provideSearchUseCaseCProvider,
        provideSearchUseCaseDProvider,
        provideSearchUseCaseEProvider,
        provideSearchUseCaseFProvider,
        mapperProvider));
    // MembersInjectors.noOp() is passed for supertype member injection, and presenterProvider is
    // what the fragment injector reads when inject is called.
    this.cleanSearchFragmentInjector =
        CleanSearchFragment_MembersInjector.create(MembersInjectors.noOp(), presenterProvider);
  }

  /**
   * Satisfies ActivityComponent; the activity comes from the ActivityModule given to the builder
   * and is the same instance on each call.
   */
  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  /**
   * Fills the fragment's injected fields; repeated calls read the same scoped presenter.
   */
  @Override
  public void inject(CleanSearchFragment fragment) {
    cleanSearchFragmentInjector.injectMembers(fragment);
  }

  /**
   * Collects inputs before build; each setter rejects null immediately with NullPointerException
   * and returns the builder for chaining.
   */
  public static final class SearchComponentBuilder {
    private ActivityModule activityModule;

    private SearchModule searchModule;

    private ApplicationComponent applicationComponent;

    private SearchComponentBuilder() {}

    /**
     * Check order matters: a missing activity module throws before the search module is defaulted,
     * a missing search module is replaced by a new SearchModule, and a missing application
     * component throws IllegalStateException.
     */
    public SearchComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new SearchComponentImpl(this);
    }

    public SearchComponentBuilder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public SearchComponentBuilder searchModule(SearchModule searchModule) {
      if (searchModule == null) {
        throw new NullPointerException("searchModule");
      }
      this.searchModule = searchModule;
      return this;
    }

    public SearchComponentBuilder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
