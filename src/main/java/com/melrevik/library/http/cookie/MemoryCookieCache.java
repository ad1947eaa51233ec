/*
 * Keeps cookies in memory as a hash set of identities, so each name/domain/path/secure/host-only
 * key holds at most one cookie. Adding a cookie replaces the old entry, and iteration unwraps each
 * identity back to its cookie.
 */
package com.melrevik.library.http.cookie;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MemoryCookieCache implements CookieCache {
    private Set<CookieIdentity> cookies = new HashSet<>();

    @Override public void addAll(Collection<CookieWrapper> cookies) {
        mergeCookies(CookieIdentity.fromWrappers(cookies));
    }

    /**
     * Removing before adding is needed because HashSet.addAll keeps an existing equal element.
     * Without the removal, a renewed cookie would keep its old value and expiry.
     */
    private void mergeCookies(Collection<CookieIdentity> expiredCookies) {
        cookies.removeAll(expiredCookies);
        cookies.addAll(expiredCookies);
    }

    @Override public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<CookieWrapper> iterator() {
        return new CookieIterator();
    }

    private class CookieIterator implements Iterator<CookieWrapper> {

        private Iterator<CookieIdentity> delegate = cookies.iterator();

        @Override public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override public CookieWrapper next() {
            return delegate.next().getWrapper();
        }

        /**
         * Removes the entry from the backing set, which lets a caller drop expired cookies during
         * a pass.
         */
        @Override public void remove() {
            delegate.remove();
        }
    }
}
