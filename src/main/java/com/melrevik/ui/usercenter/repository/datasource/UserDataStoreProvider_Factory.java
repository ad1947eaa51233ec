package com.melrevik.ui.usercenter.repository.datasource;

import android.content.Context;

import com.melrevik.ui.usercenter.cache.UserCache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory used to create {@link UserDataStoreProvider} objects.
 */
public final class UserDataStoreProvider_Factory implements Factory<UserDataStoreProvider> {
  private  final Provider<Context> contextProvider;
  private  final Provider<UserCache> userCacheProvider;

  /**
   * 构造方法，将 “依赖关系” 作为参数传入
   * @param contextProvider  app context
   * @param userCacheProvider  用户缓存
   */
  public UserDataStoreProvider_Factory(
      Provider<Context> contextProvider,
      Provider<UserCache> userCacheProvider) {
    // Asserts only run when enabled, so null providers usually pass here unnoticed.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  /**
   * Each call builds a new provider; the singleton scope is left to the component holding this
   * factory.
   */
  @Override public UserDataStoreProvider get() {
    // The context provider must not yield null, or the provider constructor throws
    // IllegalArgumentException.
    return new UserDataStoreProvider(contextProvider.get(),
        userCacheProvider.get());
  }

  /**
   * 构造工厂类，工厂类可以传递参数给 UserDataStoreProvider
   */
  public static Factory<UserDataStoreProvider> create(
          Provider<Context> contextProvider,
          Provider<UserCache> userCacheProvider) {
    // Same as calling the constructor; exposed as the Factory type.
    return new UserDataStoreProvider_Factory(contextProvider, userCacheProvider);
  }
}
