package com.melrevik.ui.search.cache;

import dagger.internal.Factory;

/**
 * Dagger factory of SearchHotRecommendCacheImpl; every get() returns a new cache.
 */
public enum SearchHotRecommendCacheImpl_Factory implements Factory<SearchHotRecommendCacheImpl> {
  INSTANCE;

  @Override
  public SearchHotRecommendCacheImpl get() {
    return new SearchHotRecommendCacheImpl();
  }

  public static Factory<SearchHotRecommendCacheImpl> create() {
    return INSTANCE;
  }

}
