package com.melrevik.ui.account;

/**
 * Told how a WeChat authorization started by this app ended.
 */
public interface WeChatLoginCallback {

    /**
     * The state sent with the authorization request; an answer with another state is not ours.
     */
    String getReqState();

    void onAuthByWeChatSucceed(String code);

    void onAuthByWeChatFail(int errCode);
}
