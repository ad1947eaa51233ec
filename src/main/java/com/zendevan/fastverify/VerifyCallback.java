package com.zendevan.fastverify;

/**
 * Provider回调接口
 */
public interface VerifyCallback {
    /**
     * 已获取到掩码手机号并打开授权页
     */
    void onPhoneVerified();

    /**
     * 获取token成功
     *
     * @param value 包含token的JSON字符串
     */
    void onTokenObtained(String value);

    /**
     * 获取token失败
     *
     * @param code    错误码
     * @param message 错误描述
     */
    void onTokenFailed(String code, String message);

    /**
     * 当前手机不支持一键登录
     */
    void onPhoneUnavailable();

    /**
     * 获取token出错或结果无法解析
     */
    void onTokenError();
}
