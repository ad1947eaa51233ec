/*
 * Declares the per-activity component that depends on ApplicationComponent and draws on
 * ActivityModule and TaskListModule, adding injection of TaskCenterFragment to the
 * ActivityComponent contract.
 */
package com.melrevik.ui.usercenter.internal.di.components;

import com.melrevik.ui.usercenter.view.fragment.TaskCenterFragment;
import com.melrevik.util.di.PerActivity;
import com.melrevik.util.di.components.ActivityComponent;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.ActivityModule;
import com.app.cache.TaskListModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class,
        TaskListModule.class})
public interface UserComponent extends ActivityComponent {
    // Fills TaskCenterFragment's injected members; DaggerUserComponent implements this through its
    // members injector.
    void inject(TaskCenterFragment taskCenterFragment);
}
