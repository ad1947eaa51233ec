package com.melrevik.ui.xingqiu.view;

import android.content.Context;

/**
 * A view that loads its data: loading and retry states, errors, and its context.
 */
public interface LoadDataView {

    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();

    void showError(String message);

    Context context();
}
