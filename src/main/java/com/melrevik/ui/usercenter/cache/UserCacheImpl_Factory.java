package com.melrevik.ui.usercenter.cache;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new UserCacheImpl on every get().
 */
public final class UserCacheImpl_Factory implements Factory<UserCacheImpl> {
    private final Provider<Context> contextProvider;

    public UserCacheImpl_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserCacheImpl get() {
        return new UserCacheImpl(contextProvider.get());
    }

    public static Factory<UserCacheImpl> create(Provider<Context> contextProvider) {
        return new UserCacheImpl_Factory(contextProvider);
    }
}
