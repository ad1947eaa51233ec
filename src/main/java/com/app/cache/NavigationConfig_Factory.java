package com.app.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a NavigationConfig around the provided ad use case on every get().
 */
public final class NavigationConfig_Factory implements Factory<NavigationConfig> {
  private final Provider<UseCase> interactorProvider;

  public NavigationConfig_Factory(Provider<UseCase> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NavigationConfig get() {
    return new NavigationConfig(interactorProvider.get());
  }

  public static Factory<NavigationConfig> create(Provider<UseCase> interactorProvider) {
    return new NavigationConfig_Factory(interactorProvider);
  }
}
