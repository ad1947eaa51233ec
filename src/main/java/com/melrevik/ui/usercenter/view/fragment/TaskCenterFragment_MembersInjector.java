/*
 * Fills TaskCenterFragment's injected fields. The constructor keeps the LoadingFragment injector
 * and one provider each for TaskManager and TaskCenterPresenter, asserting none is null when
 * assertions are enabled. injectMembers rejects a null target, runs the supertype injector first
 * so the base class fields are set, then asks each provider for a value and assigns taskManager
 * and presenter. create is a static factory over the same constructor.
 */
package com.melrevik.ui.usercenter.view.fragment;

import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.ui.usercenter.manager.TaskManager;
import com.app.cache.TaskCenterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskCenterFragment_MembersInjector implements MembersInjector<TaskCenterFragment> {
  private final MembersInjector<LoadingFragment> supertypeInjector;
  private final Provider<TaskManager> taskManagerProvider;
  private final Provider<TaskCenterPresenter> presenterProvider;

  public TaskCenterFragment_MembersInjector(MembersInjector<LoadingFragment> supertypeInjector,
      Provider<TaskManager> taskManagerProvider, Provider<TaskCenterPresenter> presenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert taskManagerProvider != null;
    this.taskManagerProvider = taskManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TaskCenterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether instances are shared depends on the
    // provider's own scope.
    instance.taskManager = taskManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<TaskCenterFragment> create(
      MembersInjector<LoadingFragment> supertypeInjector, 
      Provider<TaskManager> taskManagerProvider, Provider<TaskCenterPresenter> presenterProvider) {
    // create takes the same arguments as the constructor and keeps the same non-null checks.
    return new TaskCenterFragment_MembersInjector(
        supertypeInjector, taskManagerProvider, presenterProvider);
  }
}
