package com.melrevik.library.http.cookie;

import java.util.Collection;

/**
 * Store of cookies; iterator().remove() deletes from the store.
 */
public interface CookieCache extends Iterable<CookieWrapper> {

    void addAll(Collection<CookieWrapper> cookies);

    void clear();
}
