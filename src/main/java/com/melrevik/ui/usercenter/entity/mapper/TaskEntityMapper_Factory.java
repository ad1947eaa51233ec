package com.melrevik.ui.usercenter.entity.mapper;

import dagger.internal.Factory;

/**
 * Stateless enum factory; every get() returns a new TaskEntityMapper.
 */
public enum TaskEntityMapper_Factory implements Factory<TaskEntityMapper> {
    INSTANCE;

    @Override
    public TaskEntityMapper get() {
        return new TaskEntityMapper();
    }

    public static Factory<TaskEntityMapper> create() {
        return INSTANCE;
    }
}
