package com.zendevan.ui.base;

/**
 * A presenter bound to its view between onAttach and onDetach.
 */
public interface IMvpPresenter<V extends IMvpView> extends IPresenter {

    void onAttach(V view);

    void onDetach();

    boolean isViewAttached();
}
