/*
 * Implements FastVerifyProvider on the gatewayauth PhoneNumberAuthHelper SDK and reports outcomes
 * through the VerifyCallback set with setCallback. startPhoneCheck asks the SDK for the masked
 * number and, on success, opens AliPhoneNumberAuthActivity. startTokenLogin is called from that
 * screen: it checks the environment, requests a token, and turns the SDK's JSON reply into a token
 * payload or an error. The helper is created lazily by whichever of the two runs first and is
 * reused after that. FastVerifyManager's loading indicator is shown around the SDK calls.
 */
package com.zendevan.fastverify.ali;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.O0000OOo;
import com.mobile.auth.gatewayauth.model.O0000o00;
import com.zendevan.fastverify.FastVerifyProvider;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.fastverify.VerifyCallback;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;

import org.json.JSONObject;

public class AliVerifyProvider implements FastVerifyProvider {

    /**
     * Every result path checks this for null, so calls made before setCallback produce no
     * notification.
     */
    private VerifyCallback callback;
    /**
     * Created on first use by initAuthHelper and kept for later calls.
     */
    private PhoneNumberAuthHelper authHelper;

    @Override
    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    private void initAuthHelper(Context context) {
        if (context == null) {
            return;
        }
        // Any Throwable is swallowed. If getInstance fails, the field stays null and callers take
        // their unavailable path. The field is assigned before setAuthSDKInfo, so a failure there
        // still leaves a helper in place.
        try {
            authHelper = PhoneNumberAuthHelper.getInstance(context);
            authHelper.setAuthSDKInfo(UserCenterConfig.sAliPhoneAuthSecret);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void startPhoneCheck(Context context) {
        if (context == null) {
            if (callback != null) {
                callback.onPhoneUnavailable();
            }
            return;
        }

        if (authHelper == null) {
            initAuthHelper(context);
        }
        if (authHelper != null) {
            // Showing the loading indicator is optional here, but both listener methods call
            // hideLoading either way.
            if (UserCenterConfig.isFastVerifyLoadingShow) {
                FastVerifyManager.getInstance().showLoading();
            }
            // The SDK answers through onGetLoginPhone or onGetFailed; 3000 is passed through as
            // the timeout argument.
            authHelper.getLoginMaskPhone(3000, new OnLoginPhoneListener() {
                @Override
                public void onGetLoginPhone(O0000OOo result) {
                    UcLog.i("onGetLoginPhone, result = " + (result == null ? "" : result.toString()));
                    FastVerifyManager.getInstance().hideLoading();

                    // A null result only sends a failure event; the callback then receives neither
                    // onPhoneVerified nor onPhoneUnavailable.
                    if (result != null) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("aliyqh", "", "success");
                        // The auth screen is started with the caller's context before
                        // onPhoneVerified fires.
                        AliPhoneNumberAuthActivity.start(context, result);
                        if (callback != null) {
                            callback.onPhoneVerified();
                        }
                    } else {
                        UcLoginStatisticsUtils.sendLoginPageEvent("aliyqh", "", "failed");
                    }
                }

                @Override
                public void onGetFailed(String result) {
                    UcLog.i("onGetFailed, result = " + result);
                    UcLoginStatisticsUtils.sendLoginPageEvent("aliyqh", "", "failed");
                    UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "ali", "unavailable");

                    FastVerifyManager.getInstance().hideLoading();
                    if (callback != null) {
                        callback.onPhoneUnavailable();
                    }
                }
            });
        } else {
            UcLog.i("checkEnvAvailable FAILED");
            if (callback != null) {
                callback.onPhoneUnavailable();
            }
        }
    }

    @Override
    public void closeAuthPage() {
        AliPhoneNumberAuthActivity.finishActivity();
    }

    @Override
    public void startTokenLogin(Context context) {
        if (context == null) {
            if (callback != null) {
                callback.onTokenError();
            }
            return;
        }
        if (authHelper == null) {
            initAuthHelper(context);
        }
        // If the helper still cannot be created, the method returns without any callback.
        if (authHelper != null) {
            // A failed environment check is reported as onTokenFailed with code "-1", not as
            // onTokenError.
            boolean checkRet = authHelper.checkEnvAvailable();
            if (checkRet) {
                // Loading is shown unconditionally here; only onTokenFailed hides it, and
                // onTokenSuccess leaves it showing.
                FastVerifyManager.getInstance().showLoading();
                authHelper.getLoginToken(10000, new TokenResultListener() {
                    @Override
                    public void onTokenSuccess(String result) {
                        UcLog.i("onTokenSuccess");
                        if (callback == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            callback.onTokenError();
                            return;
                        }
                        // The reply is parsed into O0000o00. Only a code of "600000" from O00000Oo
                        // is forwarded as a token; any other code, or a parse failure, becomes
                        // onTokenError.
                        O0000o00 tokenResult = JsonUtils.toObj(result, O0000o00.class);
                        if (tokenResult == null) {
                            UcLog.i("Result parser error");
                            callback.onTokenError();
                            return;
                        }
                        if (TextUtils.equals("600000", tokenResult.O00000Oo())) {
                            callback.onTokenObtained(buildTokenJson(tokenResult));
                        } else {
                            UcLog.i("Result code error, code = " + tokenResult.O00000Oo());
                            callback.onTokenError();
                        }
                    }

                    @Override
                    public void onTokenFailed(String result) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "ali", "unavailable");
                        FastVerifyManager.getInstance().hideLoading();
                        UcLog.i("onTokenFailed, result = " + result);
                        if (callback == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            callback.onTokenError();
                            return;
                        }
                        // An empty or unparseable reply becomes onTokenError; otherwise the parsed
                        // code from O00000Oo and message from O00000o0 go to onTokenFailed
                        // unchanged.
                        O0000o00 tokenResult = JsonUtils.toObj(result, O0000o00.class);
                        if (tokenResult == null) {
                            UcLog.i("Result parser error");
                            callback.onTokenError();
                            return;
                        }
                        callback.onTokenFailed(tokenResult.O00000Oo(), tokenResult.O00000o0());
                    }
                });
            } else {
                UcLog.i("checkEnvAvailable FAILED");
                if (callback != null) {
                    callback.onTokenFailed("-1", "环境检查失败");
                }
            }
        }
    }

    /**
     * Builds the onTokenObtained payload; for example, {"type":2,"accessToken":"abc"} when
     * O00000oO returns "abc". JSONObject.put removes the key when the value is null, so a null
     * token gives {"type":2}. A null tokenResult gives an empty string.
     */
    private String buildTokenJson(O0000o00 tokenResult) {
        if (tokenResult == null) {
            return "";
        }
        JSONObject obj = new JSONObject();

        try {
            obj.put("type", 2);
            obj.put("accessToken", tokenResult.O00000oO());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();
    }
}
