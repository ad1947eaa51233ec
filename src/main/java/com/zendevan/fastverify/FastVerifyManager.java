package com.zendevan.fastverify;

import android.app.Activity;
import android.content.Context;

import com.dalrevex.login.UserCenterHelper;
import com.zendevan.LoadingDialogHelper;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.fastverify.ali.AliVerifyProvider;
import com.zendevan.library1.model.User;
import com.zendevan.manager.ActivityRegistry;

/**
 * One-tap login (the carrier confirms the phone number): the provider doing it, and what follows
 * its result. A token signs the user in; any failure falls back to the other login page.
 */
public class FastVerifyManager {
    private static final FastVerifyManager INSTANCE = new FastVerifyManager();
    private FastVerifyProvider provider;

    public static FastVerifyManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        final Context appContext = context == null ? null : context.getApplicationContext();
        FastVerifyProvider aliProvider = new AliVerifyProvider();
        aliProvider.setCallback(new VerifyCallback() {
            @Override
            public void onPhoneVerified() {
            }

            @Override
            public void onTokenObtained(String value) {
                UserCenterHelper.loginFastVerify2(value, new UserInfoRequestCallBack() {
                    @Override
                    public void onSuccess(User user, String accessToken) {
                        hideLoading();
                        ILoginCallBack callBack = UserCenterSDK.getInstance().getLoginCallBack();
                        if (callBack != null) {
                            callBack.onLoginSuccess(accessToken, user, ILoginCallBack.LOGIN_TYPE_SY);
                        }
                        UserCenterSDK.getInstance().finishLoginActivity();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        fallBack(appContext);
                    }
                });
            }

            @Override
            public void onTokenFailed(String code, String message) {
                fallBack(appContext);
            }

            @Override
            public void onPhoneUnavailable() {
                fallBack(appContext);
            }

            @Override
            public void onTokenError() {
                fallBack(appContext);
            }
        });
        provider = aliProvider;
    }

    private void fallBack(Context context) {
        hideLoading();
        UserCenterSDK.getInstance().enterOtherLoginPage(context);
    }

    public FastVerifyProvider getProvider() {
        return provider;
    }

    public FastVerifyProvider getCurrentProvider() {
        return provider;
    }

    public void showLoading() {
        Activity top = UserCenterSDK.getInstance().getTopActivity();
        if (top != null) {
            LoadingDialogHelper.show(top, "加载中...");
        }
    }

    public void hideLoading() {
        LoadingDialogHelper.dismiss();
    }

    public void nextPage() {
        ActivityRegistry.getInstance().enterNextLoginPage();
    }
}
