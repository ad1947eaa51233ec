/*
 * Presenter base that holds the attached view. When that view is a BaseMvpActivity, it also
 * registers itself on the activity's lifecycle, and its onDestroy clears the view just as onDetach
 * does.
 */
package com.zendevan.ui.base;

import android.arch.lifecycle.Lifecycle;

public class BaseMvpPresenter<V extends IMvpView> implements IMvpPresenter<V> {

    protected V mMvpView;

    @Override
    public void onAttach(V view) {
        this.mMvpView = view;
        // Views that are not BaseMvpActivity instances get no lifecycle observer, so only an
        // explicit onDetach clears them.
        if (mMvpView instanceof BaseMvpActivity) {
            Lifecycle lifecycle = ((BaseMvpActivity) mMvpView).getLifecycle();
            if (null != lifecycle) lifecycle.addObserver(this);
        }
    }

    @Override
    public void onDetach() {
        mMvpView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    //在Activity的生命周期 onDestroy 时回调该方法
    @Override
    public void onDestroy() {
        onDetach();
    }
}
