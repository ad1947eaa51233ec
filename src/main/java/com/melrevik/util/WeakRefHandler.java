package com.melrevik.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main thread handler that holds its owner weakly, so queued messages do not keep it alive.
 * handleMessage gets the owner, or null when it has been collected.
 */
public abstract class WeakRefHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    public WeakRefHandler(T owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        handleMessage(msg, ownerRef.get());
    }

    public abstract void handleMessage(Message msg, T owner);
}
