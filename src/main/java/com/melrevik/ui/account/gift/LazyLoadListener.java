package com.melrevik.ui.account.gift;

/**
 * A paged list asks its owner for the next page when its end comes into view.
 */
public interface LazyLoadListener {

    /**
     * No more pages.
     */
    boolean isEnd();

    /**
     * The current page has finished loading, so the next may be asked for.
     */
    boolean isLoadOver();

    void lazyload();
}
