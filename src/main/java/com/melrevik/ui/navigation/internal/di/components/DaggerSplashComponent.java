/*
 * Builds the splash screen's object graph from three required inputs collected by the Builder.
 * initialize() chains providers: the repository and the two executors, read from
 * ApplicationComponent, feed the use case from SplashModule, which feeds NavigationConfig, which
 * SplashFragment receives through its members injector. The use case, NavigationConfig and the
 * activity are each created once per component instance and shared by later get() calls.
 * PartnerContentViewFragment gets nothing injected.
 */
package com.melrevik.ui.navigation.internal.di.components;

import android.app.Activity;

import com.melrevik.ui.navigation.repository.SplashPageRepository;
import com.melrevik.ui.navigation.view.fragment.PartnerContentViewFragment;
import com.melrevik.ui.navigation.view.fragment.SplashFragment;
import com.melrevik.ui.navigation.view.fragment.SplashFragment_MembersInjector;
import com.melrevik.util.di.components.ApplicationComponent;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;
import com.app.cache.ActivityModule;
import com.app.cache.ActivityModule_ProvideActivityFactory;
import com.app.cache.NavigationConfig;
import com.app.cache.NavigationConfig_Factory;
import com.app.cache.SplashModule;
import com.app.cache.SplashModule_ProvideUseCaseFactory;
import com.app.cache.UseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Activity-scoped component. Repository and executors come from ApplicationComponent, and
 * activity, use case and presenter are wrapped by ScopedProvider.create.
 */
public final class DaggerSplashComponent implements SplashComponent {
  /**
   * Each provider is assigned once in initialize and never changed afterwards.
   */
  private Provider<SplashPageRepository> repositoryProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<UseCase> interactorProvider;

  private Provider<NavigationConfig> presenterProvider;

  private MembersInjector<SplashFragment> fragmentInjector;

  private Provider<Activity> activityProvider;

  private DaggerSplashComponent(Builder builder) {
    // Checked only when assertions are enabled; build() always passes a non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: each factory captures the provider fields as they are when it is created,
   * so the repository and executor providers must be set before interactorProvider, and
   * interactorProvider before presenterProvider and fragmentInjector, or null references would be
   * captured.
   */
  private void initialize(final Builder builder) {

    // Used only by activity(); no other provider depends on it.
    this.activityProvider = ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // Not scoped here, so each get() asks ApplicationComponent again; any sharing of the
    // repository comes from that component.
    this.repositoryProvider =
        new Factory<SplashPageRepository>() {
          // The component is read from the builder once, when initialize runs, so changing the
          // builder afterwards does not affect it.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SplashPageRepository get() {
            return repository();
          }

          public SplashPageRepository repository() {
            SplashPageRepository repository =
                applicationComponent.splashPageRepository();
            // A component method not marked @Nullable must not return null, so null is turned into
            // an immediate NullPointerException.
            if (repository == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return repository;
          }
        };
    
    this.threadExecutorProvider =
        new Factory<ThreadExecutor>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ThreadExecutor get() {
            return threadExecutor();
          }

          public ThreadExecutor threadExecutor() {
            ThreadExecutor threadExecutor =
                applicationComponent.threadExecutor();
            if (threadExecutor == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return threadExecutor;
          }
        };
    
    this.postExecutionThreadProvider =
        new Factory<PostExecutionThread>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PostExecutionThread get() {
            return postExecutionThread();
          }

          public PostExecutionThread postExecutionThread() {
            PostExecutionThread postExecutionThread =
                applicationComponent.postExecutionThread();
            if (postExecutionThread == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return postExecutionThread;
          }
        };
    
    // The interactor is built from SplashModule with the three providers above; being scoped, it
    // is created on the first get() and then reused.
    this.interactorProvider = ScopedProvider.create(SplashModule_ProvideUseCaseFactory.create(
            builder.splashModule,
            repositoryProvider,
            threadExecutorProvider,
            postExecutionThreadProvider));

    // Takes the scoped interactor provider, so the NavigationConfig and anything else in this
    // component share one UseCase.
    this.presenterProvider = ScopedProvider.create(NavigationConfig_Factory.create(interactorProvider));

    // noOp() stands for the superclass members, so only the NavigationConfig field is injected
    // into SplashFragment.
    this.fragmentInjector =
            SplashFragment_MembersInjector.create(
                MembersInjectors.noOp(), presenterProvider);
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(PartnerContentViewFragment baseFragment) {
    // Does nothing to the fragment; it exists so the component interface has an entry point for
    // this fragment type.
    MembersInjectors.noOp().injectMembers(baseFragment);
  }

  @Override
  public void inject(SplashFragment splashFragment) {
    fragmentInjector.injectMembers(splashFragment);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private SplashModule splashModule;

    private ApplicationComponent applicationComponent;

    /**
     * Private so instances come only from builder().
     */
    private Builder() {}

    /**
     * Throws IllegalStateException if any of the three setters was not called.
     */
    public SplashComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (splashModule == null) {
        throw new IllegalStateException("splashModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerSplashComponent(this);
    }

    /**
     * Each setter rejects null at once with a NullPointerException naming the argument and returns
     * this for chaining.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder splashModule(SplashModule splashModule) {
      if (splashModule == null) {
        throw new NullPointerException("splashModule");
      }
      this.splashModule = splashModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
