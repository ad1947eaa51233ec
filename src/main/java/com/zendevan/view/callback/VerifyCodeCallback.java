package com.zendevan.view.callback;

import android.app.Activity;

import com.zendevan.protocol.ProtocolHandler;

/**
 * The phone verify-code login page, as UnionLoginHelper drives it.
 */
public interface VerifyCodeCallback {

    Activity getActivity();

    String getPhone();

    boolean hasPhone();

    boolean isInputValid();

    boolean checkProtocol(boolean isLoginVerifyCode, ProtocolHandler protocolHandler);

    void showLoading(String msg);

    void hideLoading();

    void hideErrorTip();

    void onVerifyCodeSent();

    /**
     * The server wants a picture captcha for the session secretKey first.
     */
    void showCaptchaDialog(String secretKey);

    void onLoginFailed(int errno, String msg);

    void finishLogin();

    void sendEvent(String pos, String event);

    void sendEvent(String pos, String event, String status);
}
