package com.melrevik.ui.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll callbacks of a {@link RecyclerViewPlus} (see setListviewScrollListener).
 */
public interface OnListViewScrollListener {

    void onScrolled(RecyclerView view, int dx, int dy);

    void onScrollStateChanged(RecyclerView view, int newState);
}
