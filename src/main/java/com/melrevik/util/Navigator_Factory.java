/*
 * Dagger factory exposed as a single enum instance; each get() builds a new Navigator.
 */
package com.melrevik.util;

import dagger.internal.Factory;

public enum Navigator_Factory implements Factory<Navigator> {
  INSTANCE;

  @Override public Navigator get() {
    return new Navigator();
  }

  public static Factory<Navigator> create() {
    return INSTANCE;
  }
}
