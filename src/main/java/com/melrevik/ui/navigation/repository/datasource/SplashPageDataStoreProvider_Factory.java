package com.melrevik.ui.navigation.repository.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new data store provider on every get() call, with no caching.
 */
public final class SplashPageDataStoreProvider_Factory implements Factory<SplashPageDataStoreProvider> {
  private final Provider<Context> contextProvider;

  public SplashPageDataStoreProvider_Factory(Provider<Context> contextProvider) {  
    // Checked only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public SplashPageDataStoreProvider get() {  
    return new SplashPageDataStoreProvider(contextProvider.get());
  }

  public static Factory<SplashPageDataStoreProvider> create(Provider<Context> contextProvider) {  
    return new SplashPageDataStoreProvider_Factory(contextProvider);
  }
}
