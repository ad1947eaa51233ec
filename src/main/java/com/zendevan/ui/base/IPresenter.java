/*
 * Presenter contract as a lifecycle observer whose onDestroy is invoked on the owner's ON_DESTROY
 * event.
 */
package com.zendevan.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * 继承了 android.arch.lifecycle.LifecycleObserver
 */
public interface IPresenter extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();
}
