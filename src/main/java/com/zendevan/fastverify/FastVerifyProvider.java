/*
 * Contract for a phone-number verification backend: take a VerifyCallback, check the device,
 * request a login token, and close the authorization page.
 */
package com.zendevan.fastverify;

import android.content.Context;

public interface FastVerifyProvider {

    void setCallback(VerifyCallback callback);

    /**
     * 检测当前手机是否支持一键登录；异步
     */
    void startPhoneCheck(Context context);

    /**
     * 关闭授权页
     */
    void closeAuthPage();

    /**
     * 获取登录token；异步
     */
    void startTokenLogin(Context context);
}
