package com.melrevik.util.executor;

import dagger.internal.Factory;

/**
 * Dagger factory of {@link JobExecutor}; every get() makes a new one (the component scopes it).
 */
public enum JobExecutor_Factory implements Factory<JobExecutor> {
    INSTANCE;

    @Override
    public JobExecutor get() {
        return new JobExecutor();
    }

    public static Factory<JobExecutor> create() {
        return INSTANCE;
    }
}
