package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * The carrier one-tap login. The carrier SDK is not linked into this app, so the environment is
 * never available: number and token requests fail at once and callers fall back to the other
 * login pages.
 */
public class PhoneNumberAuthHelper {
    private static final String UNAVAILABLE = "{\"code\":\"600011\",\"msg\":\"one-tap login not available\"}";
    private static PhoneNumberAuthHelper sInstance;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        return sInstance;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginMaskPhone(int timeout, OnLoginPhoneListener listener) {
        if (listener != null) {
            listener.onGetFailed(UNAVAILABLE);
        }
    }

    public void getLoginToken(int timeout, TokenResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE);
        }
    }
}
