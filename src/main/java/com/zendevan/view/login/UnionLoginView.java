package com.zendevan.view.login;

import android.app.Activity;

import com.zendevan.protocol.ProtocolHandler;

/**
 * A login page driven by UnionLoginHelper.
 */
public interface UnionLoginView {

    Activity getActivity();

    String getTitleText();

    String getButtonText();

    String getSubmitText();

    boolean isEnabled();

    boolean isFullScreen();

    boolean isSmsMode();

    boolean checkProtocolAgreed(boolean needTip, ProtocolHandler handler);

    void showLoadingDlg(String msg);

    void dismissLoadingDlg();

    void onLoginError(int errorCode, String errorMsg);

    void closePage();

    void onInfoUpdate(String phoneNum);

    void onTipShown(String phoneNum, String accountType, String number);

    void onHint(String hint);

    void onHide();

    void onReset();

    void sendLoginEvent(String item, String action);

    void sendLoginEventDetail(String item, String action, String extra);
}
