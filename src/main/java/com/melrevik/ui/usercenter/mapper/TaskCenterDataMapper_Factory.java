/*
 * Exposes a single enum instance as a stateless factory; each get() call builds a fresh
 * TaskCenterDataMapper, so instances are never shared through this factory.
 */
package com.melrevik.ui.usercenter.mapper;

import dagger.internal.Factory;

public enum TaskCenterDataMapper_Factory implements Factory<TaskCenterDataMapper> {
    INSTANCE;

    @Override
    public TaskCenterDataMapper get() {  
    return new TaskCenterDataMapper();  
  }

    public static Factory<TaskCenterDataMapper> create() {
    return INSTANCE;
  }
}
