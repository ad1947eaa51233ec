package com.galdetix.permissionsdk.listener;

/**
 * What the user does on the privacy policy dialog.
 */
public interface OnPrivacyCallback {

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onAgreeClick();

    void onDisagreeClick();

    /** The user agreed to both the privacy policy and the user agreement. */
    void onPrivacyAndProtocolAgreed();

    void onError();
}
