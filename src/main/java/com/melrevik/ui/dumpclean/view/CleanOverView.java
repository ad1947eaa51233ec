package com.melrevik.ui.dumpclean.view;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * A clean-finish page with an info stream below its result, as InfoStreamPresenter sees it.
 */
public interface CleanOverView {

    void setData(@NonNull List<Object> data);

    void addData(@NonNull List<Object> data);

    void addInfoStreamData(@NonNull List<Object> data);

    void addGameData(@NonNull List<Object> data);

    void showBottom();

    void showRetry();

    void hideFooterLoading();
}
