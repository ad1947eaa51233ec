/*
 * Builds UserRepositoryImpl instances from two javax.inject Providers. Each get() asks both
 * providers for a value and passes them to a new repository. Repository instances are not cached
 * here, whatever scope the class is annotated with.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.ui.usercenter.entity.mapper.TaskEntityMapper;
import com.melrevik.ui.usercenter.repository.datasource.UserDataStoreProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  // Provider null checks are always disabled
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final Provider<UserDataStoreProvider> dataSourceProvider;
  private final Provider<TaskEntityMapper> taskMapperProvider;

  public UserRepositoryImpl_Factory(Provider<UserDataStoreProvider> dataSourceProvider,
      Provider<TaskEntityMapper> taskMapperProvider) {  
    // $assertionsOff is fixed to true, so these checks never throw; a null provider is stored and
    // fails with NullPointerException only when get() is called.
    if (!$assertionsOff && dataSourceProvider == null) {
      throw new AssertionError();
    }
    this.dataSourceProvider = dataSourceProvider;
    if (!$assertionsOff && taskMapperProvider == null) {
      throw new AssertionError();
    }
    this.taskMapperProvider = taskMapperProvider;
  }

  @Override
  public UserRepositoryImpl get() {  
    // The providers are queried on every get(), so the mapper and data-store provider a repository
    // receives depend on the providers' own scoping.
    return new UserRepositoryImpl(dataSourceProvider.get(), taskMapperProvider.get());  
  }

  /**
   * Returns a new factory on each call, unlike TaskCenterDataMapper_Factory, which returns its
   * single shared instance.
   */
  public static Factory<UserRepositoryImpl> create(Provider<UserDataStoreProvider> dataSourceProvider,
      Provider<TaskEntityMapper> taskMapperProvider) {
    return new UserRepositoryImpl_Factory(dataSourceProvider, taskMapperProvider);
  }
}
