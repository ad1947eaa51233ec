/*
 * Builds a new TaskCenterPresenter on each get call, passing in the TaskManager the provider
 * returns at that moment. create is a static shorthand for the constructor.
 */
package com.app.cache;

import com.melrevik.ui.usercenter.manager.TaskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskCenterPresenterFactory implements Factory<TaskCenterPresenter> {
  private final Provider<TaskManager> taskManagerProvider;

  public TaskCenterPresenterFactory(Provider<TaskManager> taskManagerProvider) {  
    // This null check runs only when Java assertions are enabled.
    assert taskManagerProvider != null;
    this.taskManagerProvider = taskManagerProvider;
  }

  @Override
  public TaskCenterPresenter get() {  
    return new TaskCenterPresenter(taskManagerProvider.get());
  }

  public static Factory<TaskCenterPresenter> create(Provider<TaskManager> taskManagerProvider) {  
    return new TaskCenterPresenterFactory(taskManagerProvider);
  }
}
