package com.melrevik.util.di.components;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.base.activity.BaseActivity_MembersInjector;
import com.melrevik.ui.navigation.entity.mapper.AdDataMapper;
import com.melrevik.ui.navigation.entity.mapper.AdDataMapper_Factory;
import com.melrevik.ui.navigation.repository.SplashPageRepository;
import com.melrevik.ui.navigation.repository.SplashPageRepositoryImpl;
import com.melrevik.ui.navigation.repository.SplashPageRepositoryImpl_Factory;
import com.melrevik.ui.navigation.repository.datasource.SplashPageDataStoreProvider;
import com.melrevik.ui.navigation.repository.datasource.SplashPageDataStoreProvider_Factory;
import com.melrevik.ui.search.cache.SearchHotRecommendCache;
import com.melrevik.ui.search.cache.SearchHotRecommendCacheImpl;
import com.melrevik.ui.search.cache.SearchHotRecommendCacheImpl_Factory;
import com.melrevik.ui.search.repository.SearchRepository;
import com.melrevik.ui.search.repository.SearchRepositoryImpl;
import com.melrevik.ui.search.repository.SearchRepositoryImpl_Factory;
import com.melrevik.ui.usercenter.cache.UserCache;
import com.melrevik.ui.usercenter.cache.UserCacheImpl;
import com.melrevik.ui.usercenter.cache.UserCacheImpl_Factory;
import com.melrevik.ui.usercenter.entity.mapper.TaskEntityMapper;
import com.melrevik.ui.usercenter.entity.mapper.TaskEntityMapper_Factory;
import com.melrevik.ui.usercenter.manager.TaskManager;
import com.melrevik.ui.usercenter.manager.TaskManagerImpl;
import com.melrevik.ui.usercenter.manager.TaskManagerImpl_Factory;
import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.ui.usercenter.repository.UserRepositoryImpl;
import com.melrevik.ui.usercenter.repository.UserRepositoryImpl_Factory;
import com.melrevik.ui.usercenter.repository.datasource.UserDataStoreProvider;
import com.melrevik.ui.usercenter.repository.datasource.UserDataStoreProvider_Factory;
import com.melrevik.util.Navigator;
import com.melrevik.util.Navigator_Factory;
import com.melrevik.util.UIThread;
import com.melrevik.util.UIThread_Factory;
import com.melrevik.util.executor.JobExecutor;
import com.melrevik.util.executor.JobExecutor_Factory;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;
import com.app.cache.AppModule;
import com.app.cache.AppModule_ProvideContextFactory;
import com.app.cache.AppModule_ProvidePostExecutionThreadFactory;
import com.app.cache.AppModule_ProvideSearchHotRecommendCacheFactory;
import com.app.cache.AppModule_ProvideSearchRepositoryFactory;
import com.app.cache.AppModule_ProvideSplashPageRepositoryFactory;
import com.app.cache.AppModule_ProvideTaskManagerFactory;
import com.app.cache.AppModule_ProvideThreadExecutorFactory;
import com.app.cache.AppModule_ProvideUserCacheFactory;
import com.app.cache.AppModule_ProvideUserRepositoryFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The application component as Dagger 2 generates it from {@link AppModule}: every @Singleton
 * binding is wrapped in a ScopedProvider, so each is created once and shared.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {
    private Provider<Context> provideContextProvider;
    private Provider<SplashPageDataStoreProvider> splashPageDataStoreProvider;
    private Provider<SplashPageRepositoryImpl> splashPageRepositoryImplProvider;
    private Provider<SplashPageRepository> provideSplashPageRepositoryProvider;
    private Provider<SearchHotRecommendCacheImpl> searchHotRecommendCacheImplProvider;
    private Provider<SearchHotRecommendCache> provideSearchHotRecommendCacheProvider;
    private Provider<SearchRepositoryImpl> searchRepositoryImplProvider;
    private Provider<SearchRepository> provideSearchRepositoryProvider;
    private Provider<UserCacheImpl> userCacheImplProvider;
    private Provider<UserCache> provideUserCacheProvider;
    private Provider<UserDataStoreProvider> userDataStoreProvider;
    private Provider<TaskEntityMapper> taskEntityMapperProvider;
    private Provider<UserRepositoryImpl> userRepositoryImplProvider;
    private Provider<UserRepository> provideUserRepositoryProvider;
    private Provider<JobExecutor> jobExecutorProvider;
    private Provider<ThreadExecutor> provideThreadExecutorProvider;
    private Provider<UIThread> uIThreadProvider;
    private Provider<PostExecutionThread> providePostExecutionThreadProvider;
    private Provider<TaskManagerImpl> taskManagerImplProvider;
    private Provider<TaskManager> provideTaskManagerProvider;
    private MembersInjector<BaseActivity> baseActivityMembersInjector;

    private ApplicationComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.provideContextProvider = ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));
        this.splashPageDataStoreProvider = ScopedProvider.create(SplashPageDataStoreProvider_Factory.create(provideContextProvider));
        this.splashPageRepositoryImplProvider = ScopedProvider.create(SplashPageRepositoryImpl_Factory.create(
                splashPageDataStoreProvider, AdDataMapper_Factory.create()));
        this.provideSplashPageRepositoryProvider = ScopedProvider.create(AppModule_ProvideSplashPageRepositoryFactory.create(
                builder.appModule, splashPageRepositoryImplProvider));
        this.searchHotRecommendCacheImplProvider = SearchHotRecommendCacheImpl_Factory.create();
        this.provideSearchHotRecommendCacheProvider = ScopedProvider.create(AppModule_ProvideSearchHotRecommendCacheFactory.create(
                builder.appModule, searchHotRecommendCacheImplProvider));
        this.searchRepositoryImplProvider = SearchRepositoryImpl_Factory.create(provideSearchHotRecommendCacheProvider);
        this.provideSearchRepositoryProvider = ScopedProvider.create(AppModule_ProvideSearchRepositoryFactory.create(
                builder.appModule, searchRepositoryImplProvider));
        this.userCacheImplProvider = UserCacheImpl_Factory.create(provideContextProvider);
        this.provideUserCacheProvider = ScopedProvider.create(AppModule_ProvideUserCacheFactory.create(
                builder.appModule, userCacheImplProvider));
        this.userDataStoreProvider = ScopedProvider.create(UserDataStoreProvider_Factory.create(
                provideContextProvider, provideUserCacheProvider));
        this.taskEntityMapperProvider = TaskEntityMapper_Factory.create();
        this.userRepositoryImplProvider = ScopedProvider.create(UserRepositoryImpl_Factory.create(
                userDataStoreProvider, taskEntityMapperProvider));
        this.provideUserRepositoryProvider = ScopedProvider.create(AppModule_ProvideUserRepositoryFactory.create(
                builder.appModule, userRepositoryImplProvider));
        this.jobExecutorProvider = ScopedProvider.create(JobExecutor_Factory.create());
        this.provideThreadExecutorProvider = ScopedProvider.create(AppModule_ProvideThreadExecutorFactory.create(
                builder.appModule, jobExecutorProvider));
        this.uIThreadProvider = ScopedProvider.create(UIThread_Factory.create());
        this.providePostExecutionThreadProvider = ScopedProvider.create(AppModule_ProvidePostExecutionThreadFactory.create(
                builder.appModule, uIThreadProvider));
        this.taskManagerImplProvider = TaskManagerImpl_Factory.create(provideUserRepositoryProvider,
                provideThreadExecutorProvider, providePostExecutionThreadProvider);
        this.provideTaskManagerProvider = ScopedProvider.create(AppModule_ProvideTaskManagerFactory.create(
                builder.appModule, taskManagerImplProvider));
        this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(
                MembersInjectors.<FragmentActivity>noOp(), Navigator_Factory.create());
    }

    @Override
    public void inject(BaseActivity baseActivity) {
        baseActivityMembersInjector.injectMembers(baseActivity);
    }

    @Override
    public ThreadExecutor threadExecutor() {
        return provideThreadExecutorProvider.get();
    }

    @Override
    public PostExecutionThread postExecutionThread() {
        return providePostExecutionThreadProvider.get();
    }

    @Override
    public SplashPageRepository splashPageRepository() {
        return provideSplashPageRepositoryProvider.get();
    }

    @Override
    public SearchRepository searchRepository() {
        return provideSearchRepositoryProvider.get();
    }

    @Override
    public TaskManager taskManager() {
        return provideTaskManagerProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public ApplicationComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            return new ApplicationComponentImpl(this);
        }

        public Builder applicationModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }
    }
}
