package com.zendevan.callback;

import com.zendevan.library1.model.User;

/**
 * 请求用户信息的回调
 */
public interface UserInfoRequestCallBack {
    /**
     * 用户信息获取成功
     */
    void onSuccess(User user, String accessToken);

    /**
     * 用户信息获取失败
     */
    void onFail(int errorCode, String errorMessage);
}
