// Stand-in for com.cmic.sso.sdk.auth.AuthnHelper (China Mobile one-tap sign-in SDK). Sign-in is
// plain here: the helper only keeps its settings and never yields a number or a token.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class AuthnHelper {

    private static AuthnHelper instance;

    private long overTime = 8000L;

    private AuthnHelper() {
    }

    /**
     * The process-wide helper; the context is not needed by the stand-in.
     */
    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /**
     * Sets the request timeout in milliseconds.
     */
    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }
}
