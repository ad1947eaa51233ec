/*
 * Wraps a cookie so that a hash set treats two cookies as the same when their name, domain, path,
 * secure flag and host-only flag match, ignoring value and expiry. fromWrappers turns a batch of
 * cookies into identities in input order, and getWrapper hands the cookie back.
 */
package com.melrevik.library.http.cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CookieIdentity {
    private CookieWrapper wrapper;

    static List<CookieIdentity> fromWrappers(Collection<CookieWrapper> wrappers) {
        List<CookieIdentity> identities = new ArrayList<>(wrappers.size());
        for (CookieWrapper wrapper : wrappers) {
            identities.add(new CookieIdentity(wrapper));
        }
        return identities;
    }

    CookieIdentity(CookieWrapper wrapper) {
        this.wrapper = wrapper;
    }

    CookieWrapper getWrapper() {
        return wrapper;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CookieIdentity)) return false;
        CookieIdentity that = (CookieIdentity) other;
        // Value, expiry, httpOnly and persistent are left out, so a fresh cookie with the same key
        // counts as equal to the stored one. A null name, domain or path on the compared cookie
        // throws NullPointerException here.
        return that.wrapper.name().equals(wrapper.name())
                && that.wrapper.domain().equals(wrapper.domain())
                && that.wrapper.path().equals(wrapper.path())
                && that.wrapper.secure() == wrapper.secure()
                && that.wrapper.hostOnly() == wrapper.hostOnly();
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields as equals using the 17/31 scheme, so equal identities hash
        // alike. Each flag adds 0 when true and 1 when false.
        int hash = 17;
        hash = 31 * hash + wrapper.name().hashCode();
        hash = 31 * hash + wrapper.domain().hashCode();
        hash = 31 * hash + wrapper.path().hashCode();
        hash = 31 * hash + (wrapper.secure() ? 0 : 1);
        hash = 31 * hash + (wrapper.hostOnly() ? 0 : 1);
        return hash;
    }

}
