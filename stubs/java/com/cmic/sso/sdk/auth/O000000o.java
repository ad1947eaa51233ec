// Stand-in for the China Mobile one-tap sign-in helper (com.cmic.sso.sdk.auth, obfuscated name
// O000000o as its callers use it). Sign-in is plain here: the helper only keeps its settings and
// never yields a number or a token.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class O000000o {

    private static O000000o instance;

    private long overTime = 8000L;

    private O000000o() {
    }

    /**
     * The process-wide helper; the context is not needed by the stand-in.
     */
    public static synchronized O000000o O000000o(Context context) {
        if (instance == null) {
            instance = new O000000o();
        }
        return instance;
    }

    /**
     * Sets the request timeout in milliseconds.
     */
    public void O000000o(long overTime) {
        this.overTime = overTime;
    }
}
