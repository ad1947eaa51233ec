/*
 * Defines the host-side login callback: integer login-type codes passed with a successful login,
 * an abstract success hook, and hooks for privacy, protocol and operator-protocol link clicks.
 * Finishing the host activity is optional, with an empty default.
 */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

/**
 * 登录回调
 */
public abstract class ILoginCallBack {
    /**
     * Login-type codes 1 to 6, one per login path listed in the onLoginSuccess documentation.
     */
    public static final int LOGIN_TYPE_UNION = 1;
    public static final int LOGIN_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_ACCOUNT = 3;
    public static final int LOGIN_TYPE_WX = 4;
    public static final int LOGIN_TYPE_QQ = 5;
    public static final int LOGIN_TYPE_SY = 6;

    /**
     * 登录成功
     *
     * @param loginType  1：联合登录 2:手机登录 3：账号登录 4：微信登录 5：QQ登录 6:闪验登录
     */
    public abstract void onLoginSuccess(String accessToken, User user, int loginType);

    /**
     * 结束宿主Activity，默认空实现
     */
    public void toFinishHostActivity() {
    }

    /**
     * 隐私协议点击
     */
    public abstract void onPrivacyClick(String url);

    /**
     * 协议点击
     */
    public abstract void onProtocolClick(String url);

    /**
     * 运营商协议点击
     */
    public abstract void onOperatorProtocolClick(String protocolName, String protocolUrl);
}
