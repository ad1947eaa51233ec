package com.melrevik.ui.xingqiu.view;

/**
 * A view driven by a presenter of type T; the presenter is handed over untyped and the view
 * casts it.
 */
public interface BaseView<T> {

    void setPresenter(Object presenter);
}
