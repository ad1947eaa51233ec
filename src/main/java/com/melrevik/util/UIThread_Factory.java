/*
 * Dagger factory held as an enum singleton; each get() builds a new UIThread.
 */
package com.melrevik.util;

import dagger.internal.Factory;

public enum UIThread_Factory implements Factory<UIThread> {
    INSTANCE;

    @Override
    public UIThread get() {
        return new UIThread();
    }

    public static Factory<UIThread> create() {
        return INSTANCE;
    }
}
