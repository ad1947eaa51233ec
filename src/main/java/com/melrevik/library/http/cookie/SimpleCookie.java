/*
 * Holds one immutable cookie whose fields are filled in through the nested Builder and checked
 * both there and in the constructor. The builder validates name, value, domain and path as each is
 * set, clamps the expiry, and marks the cookie persistent only once an expiry is given. build
 * passes the builder to the constructor, which copies every field. Domains are converted to
 * lower-case ASCII and rejected if they contain separator or control characters.
 */
package com.melrevik.library.http.cookie;

import java.net.IDN;
import java.util.Locale;

/**
 * Default implementation of {@link CookieWrapper}.
 */
public class SimpleCookie implements CookieWrapper {

    /**
     * Constructor of Cookie. We can create a Cookie from a {@link Builder}.
     * @param builder {@link Builder}
     */
    public SimpleCookie(Builder builder) {
        // Name, value and domain have no defaults, so a builder missing any of them fails here.
        // Path, expiry and the flags fall back to the builder's defaults.
        if (builder.name == null) throw new IllegalArgumentException("builder.name == null");
        if (builder.value == null) throw new IllegalArgumentException("builder.value == null");
        if (builder.domain == null) throw new IllegalArgumentException("builder.domain == null");

        this.cookieName = builder.name;
        this.cookieValue = builder.value;
        this.expiry = builder.expiresAt;
        this.cookieDomain = builder.domain;
        this.cookiePath = builder.path;
        this.isSecure = builder.secure;
        this.isHttpOnly = builder.httpOnly;
        this.isPersistent = builder.persistent;
        this.isHostOnly = builder.hostOnly;
    }

    @Override
    public String name() {
        return cookieName;
    }
    @Override
    public String value() {
        return cookieValue;
    }

    @Override
    public boolean persistent() {
        return isPersistent;
    }

    @Override
    public long expiresAt() {
        return expiry;
    }

    @Override
    public boolean hostOnly() {
        return isHostOnly;
    }

    @Override
    public String domain() {
        return cookieDomain;
    }

    @Override
    public String path() {
        return cookiePath;
    }

    @Override
    public boolean httpOnly() {
        return isHttpOnly;
    }

    @Override
    public boolean secure() {
        return isSecure;
    }

    private final String cookieName;
    private final String cookieValue;
    private final long expiry;
    private final String cookieDomain;
    private final String cookiePath;
    private final boolean isSecure;
    private final boolean isHttpOnly;
    private final boolean isPersistent;
    private final boolean isHostOnly;

    /**
     * Upper bound for expiresAt in milliseconds. A builder starts with this value, and
     * setExpiresAt clamps larger values down to it.
     */
    public static final long MAX_EXPIRES_AT = 253402300799999L;

    /**
     * Builder to create a {@link SimpleCookie}.
     */
    public static final class Builder {
        String name;
        String value;
        /**
         * Defaults apply when setters are skipped: the largest expiry, path "/", and all flags
         * false. A cookie built without setExpiresAt is therefore not persistent.
         */
        long expiresAt = MAX_EXPIRES_AT;
        String domain;
        String path = "/";
        boolean secure;
        boolean httpOnly;
        boolean persistent;
        boolean hostOnly;

        public Builder() {
        }

        public Builder setName(String name) {
            if (name == null) throw new NullPointerException("name == null");
            // Leading or trailing whitespace is rejected, not stripped. For example, " id" throws
            // while "id" passes.
            if (!name.trim().equals(name)) throw new IllegalArgumentException("name is not trimmed");
            this.name = name;
            return this;
        }

        public Builder setValue(String value) {
            if (value == null) throw new NullPointerException("value == null");
            if (!value.trim().equals(value)) throw new IllegalArgumentException("value is not trimmed");
            this.value = value;
            return this;
        }

        public Builder setExpiresAt(long expiresAt) {
            // Zero or negative times become Long.MIN_VALUE, so the cookie is already expired when
            // checked against the clock. Values above MAX_EXPIRES_AT are capped. In every case the
            // cookie becomes persistent.
            if (expiresAt <= 0) expiresAt = Long.MIN_VALUE;
            if (expiresAt > MAX_EXPIRES_AT) expiresAt = MAX_EXPIRES_AT;
            this.expiresAt = expiresAt;
            this.persistent = true;
            return this;
        }

        public Builder setDomain(String domain) {
            return applyDomain(domain, false /* isHostOnly */);
        }

        public Builder setHostOnlyDomain(String domain) {
            return applyDomain(domain, true /* isHostOnly */);
        }

        /**
         * Shared by setDomain and setHostOnlyDomain, so whichever is called last decides both the
         * stored domain and the host-only flag.
         */
        private Builder applyDomain(String domain, boolean isHostOnly) {
            if (domain == null) throw new IllegalArgumentException("domain == null");

            String canonicalDomain = canonicalizeDomain(domain);
            if (canonicalDomain == null) {
                throw new IllegalArgumentException("unexpected domain: " + domain);
            }
            this.domain = canonicalDomain;
            this.hostOnly = isHostOnly;
            return this;
        }

        public Builder setPath(String path) {
            // A null path throws NullPointerException here rather than falling back to "/".
            if (!path.startsWith("/")) throw new IllegalArgumentException("path must start with '/'");
            this.path = path;
            return this;
        }

        public Builder setSecure() {
            secure = true;
            return this;
        }

        public Builder setHttpOnly() {
            httpOnly = true;
            return this;
        }

        public CookieWrapper build() {
            return new SimpleCookie(this);
        }

        /**
         * Converts the domain to lower-case ASCII. Returns null if it is empty, cannot be
         * converted, or contains control characters or characters that separate host names.
         */
        public String canonicalizeDomain(String domain) {
            String canonicalDomain;
            try {
                // IDN.toASCII converts Unicode labels to ASCII and throws IllegalArgumentException
                // on input it cannot convert. That exception is caught below and reported as null.
                canonicalDomain = IDN.toASCII(domain).toLowerCase(Locale.US);
                if (canonicalDomain.isEmpty()) return null;
                if (containsInvalidChars(canonicalDomain)) return null;
            } catch (IllegalArgumentException e) {
                return null;
            }
            return canonicalDomain;
        }

        private boolean containsInvalidChars(String s) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') return true; // Unprintable ASCII.
                // Rejects characters that would split a host name, such as space, '#', '%', '/',
                // ':', '?', '@', brackets and backslash. For example, "a.com/x" returns true.
                if (" #%/:?@[\\]".indexOf(c) != -1) return true;
            }
            return false;
        }
    }
}
