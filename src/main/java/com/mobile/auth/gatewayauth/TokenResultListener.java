package com.mobile.auth.gatewayauth;

/**
 * The result of a one-tap login token request, as json text.
 */
public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
