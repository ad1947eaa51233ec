/*
 * Activity base that creates a presenter once the view is initialized, hands it the MVP view, and
 * detaches it again on destroy. Subclasses supply both objects through the two abstract factory
 * methods.
 */
package com.zendevan.ui.base;

import android.support.annotation.NonNull;

public abstract class BaseMvpActivity<T extends BaseMvpPresenter<V>, V extends IMvpView> extends BaseActivity {

    protected T mPresenter;

    @Override protected void onViewInitialized() {
        mPresenter = initialisePresenter();
        // Guards against a subclass returning null despite the annotation; in that case neither
        // attach nor detach happens.
        if (isPresenterNonNull()) {
            mPresenter.onAttach(initialiseMvpView());
        }
    }

    /**
     * 返回presenter
     */
    public T getPresenter() {
        return mPresenter;
    }

    /**
     * 判断presenter是否为空
     */
    protected final boolean isPresenterNonNull() {
        return mPresenter != null;
    }

    /**
     * 初始化视图
     */
    @NonNull protected abstract V initialiseMvpView();

    /**
     * 初始化presenter
     */
    @NonNull protected abstract T initialisePresenter();

    /**
     * 解除presenter与视图的绑定
     */
    @Override protected void onDestroy() {
        // The presenter is detached before the base class's own destroy work runs.
        if (isPresenterNonNull()) {
            mPresenter.onDetach();
        }

        super.onDestroy();
    }
}
