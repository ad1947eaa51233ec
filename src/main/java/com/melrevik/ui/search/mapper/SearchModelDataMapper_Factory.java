/*
 * Enum singleton factory; each get() builds a new mapper, leaving per-component reuse to the
 * ScopedProvider wrapping it.
 */
package com.melrevik.ui.search.mapper;

import dagger.internal.Factory;

public enum SearchModelDataMapper_Factory implements Factory<SearchModelDataMapper> {
  INSTANCE;

  @Override
  public SearchModelDataMapper get() {
    return new SearchModelDataMapper();
  }

  public static Factory<SearchModelDataMapper> create() {
    return INSTANCE;
  }

}
