package com.melrevik.util.di.components;

import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.navigation.repository.SplashPageRepository;
import com.melrevik.ui.search.repository.SearchRepository;
import com.melrevik.ui.usercenter.manager.TaskManager;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;
import com.app.cache.AppModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide component; the per-activity components depend on what it exposes.
 */
@Singleton
@Component(modules = AppModule.class)
public interface ApplicationComponent {

    void inject(BaseActivity baseActivity);

    ThreadExecutor threadExecutor();

    PostExecutionThread postExecutionThread();

    SplashPageRepository splashPageRepository();

    SearchRepository searchRepository();

    TaskManager taskManager();
}
