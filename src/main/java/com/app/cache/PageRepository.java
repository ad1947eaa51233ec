package com.app.cache;

import com.melrevik.library.http.PageCall;

/**
 * A repository that pages through a list with one call.
 */
public abstract class PageRepository<T> {

    /**
     * A new call starting at the first page.
     */
    public abstract PageCall<T> createPageCall();
}
