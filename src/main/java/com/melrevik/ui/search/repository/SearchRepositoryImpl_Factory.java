package com.melrevik.ui.search.repository;

import com.melrevik.ui.search.cache.SearchHotRecommendCache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of SearchRepositoryImpl; every get() builds a new repository with the cache the
 * provider gives.
 */
public final class SearchRepositoryImpl_Factory implements Factory<SearchRepositoryImpl> {
  private final Provider<SearchHotRecommendCache> hotRecommendCacheProvider;

  public SearchRepositoryImpl_Factory(Provider<SearchHotRecommendCache> hotRecommendCacheProvider) {
    this.hotRecommendCacheProvider = hotRecommendCacheProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    return new SearchRepositoryImpl(hotRecommendCacheProvider.get());
  }

  public static Factory<SearchRepositoryImpl> create(Provider<SearchHotRecommendCache> hotRecommendCacheProvider) {
    return new SearchRepositoryImpl_Factory(hotRecommendCacheProvider);
  }
}
