/*
 * Builds the UserComponent graph: the Builder gathers an ApplicationComponent, an ActivityModule
 * and a TaskListModule, build() checks all three, and initialize wires the providers once per
 * component instance. TaskManager is fetched from the application component on each request, while
 * the Activity and the TaskCenterPresenter are cached per component through ScopedProvider. inject
 * hands the TaskManager and presenter providers to the fragment's members injector. All three
 * Builder setters must be called before build().
 */
package com.melrevik.ui.usercenter.internal.di.components;

import android.app.Activity;

import com.melrevik.ui.usercenter.manager.TaskManager;
import com.melrevik.ui.usercenter.view.fragment.TaskCenterFragment;
import com.melrevik.ui.usercenter.view.fragment.TaskCenterFragment_MembersInjector;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.ActivityModule;
import com.app.cache.ActivityModule_ProvideActivityFactory;
import com.app.cache.TaskCenterPresenter;
import com.app.cache.TaskCenterPresenterFactory;
import com.app.cache.TaskListModule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerUserComponent implements UserComponent {
    /**
     * Set to true in the static block, so the builder null check in the constructor does not
     * throw.
     */
    private static final boolean $assertionsOff;
    private Provider<Activity> activityProvider;
    private MembersInjector<TaskCenterFragment> taskCenterFragmentMembersInjector;

    private Provider<TaskManager> taskManagerProvider;

    private Provider<TaskCenterPresenter> userRepositoryProvider;

    static {
        $assertionsOff = true;
    }

    private DaggerUserComponent(Builder builder) {

        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: taskManagerProvider must exist before the presenter factory and the members
     * injector are created from it.
     */
    private void initialize(final Builder builder) {

        // ScopedProvider returns the same Activity on every get() for this component.
        this.activityProvider = ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

        this.taskManagerProvider = new Factory<TaskManager>() {
            // Captured once when initialize runs; each later get() reads this field.
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            @Override
            public TaskManager get() {
                TaskManager taskManager = applicationComponent.taskManager();
                // Enforces the non-null contract of the application component's taskManager() by
                // failing at lookup time.
                if (taskManager == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return taskManager;
            }
        };

        // Scoped, so every fragment injected by this component shares one presenter, built from
        // the task manager provider.
        this.userRepositoryProvider = ScopedProvider.create(TaskCenterPresenterFactory.create(taskManagerProvider));

        // noOp means no superclass members are injected before the fragment's own.
        this.taskCenterFragmentMembersInjector = TaskCenterFragment_MembersInjector
                .create(MembersInjectors.noOp(), taskManagerProvider, userRepositoryProvider);
    }

    @Override
    public Activity activity() {
            return this.activityProvider.get();
    }

    @Override
    public void inject(TaskCenterFragment taskCenterFragment) {
        // Fills the fragment's injected members from the providers set up in initialize.
        this.taskCenterFragmentMembersInjector.injectMembers(taskCenterFragment);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;
        private ActivityModule activityModule;
        private TaskListModule userModule;


        private Builder() {
        }

        /**
         * Each of the three dependencies is required: a missing one fails here with
         * IllegalStateException, while passing null to a setter fails earlier with
         * NullPointerException.
         */
        public UserComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (userModule == null) {
                throw new IllegalStateException("userModule must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            return new DaggerUserComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder userModule(TaskListModule userModule) {
            if (userModule == null) {
                throw new NullPointerException("userModule");
            }
            this.userModule = userModule;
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
