package com.melrevik.ui.navigation.entity.mapper;

import dagger.internal.Factory;

/**
 * Stateless factory, so a single enum instance can hand out new mappers.
 */
public enum AdDataMapper_Factory implements Factory<AdDataMapper> {
  INSTANCE;

  @Override
  public AdDataMapper get() {
    // Returns a new mapper on each call, even though the class is marked @Singleton.
    return new AdDataMapper();
  }

  public static Factory<AdDataMapper> create() {
    return INSTANCE;
  }
}
