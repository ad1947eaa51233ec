package com.melrevik.library.ui.widget;

/**
 * Told when a view's content scrolls (same arguments as View.onScrollChanged).
 */
public interface OnScrollChangeCallback {

    void onScroll(int l, int t, int oldl, int oldt);
}
