package com.melrevik.ui.navigation.repository;

import com.melrevik.ui.navigation.entity.mapper.AdDataMapper;
import com.melrevik.ui.navigation.repository.datasource.SplashPageDataStoreProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new repository on every get() call. Nothing is cached here.
 */
public final class SplashPageRepositoryImpl_Factory implements Factory<SplashPageRepositoryImpl> {
  private final Provider<SplashPageDataStoreProvider> dataStoreProvider;

  private final Provider<AdDataMapper> mapperProvider;

  public SplashPageRepositoryImpl_Factory(Provider<SplashPageDataStoreProvider> dataStoreProvider, Provider<AdDataMapper> mapperProvider) {  
    // These asserts only run when Java assertions are enabled. Otherwise a null provider fails
    // later, inside get().
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override 
  public SplashPageRepositoryImpl get() {  
    return new SplashPageRepositoryImpl(dataStoreProvider.get(), mapperProvider.get());
  }

  public static Factory<SplashPageRepositoryImpl> create(Provider<SplashPageDataStoreProvider> dataStoreProvider, Provider<AdDataMapper> mapperProvider) {  
    return new SplashPageRepositoryImpl_Factory(dataStoreProvider, mapperProvider);
  }
}
