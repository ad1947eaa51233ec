package com.melrevik.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The detail page and its tab pages tell each other how far they scrolled, so the shared header
 * moves with the page that is shown.
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight, int headerTop);

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition);

    void onRecyclerViewScroll(RecyclerView recyclerView, int dx, int dy, int totalItemCount, int pagePosition);
}
