package com.zendevan.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrevex.login.UserCenterHelper;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.UcLog;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.callback.VerifyCodeCallback;
import com.zendevan.view.login.UnionLoginView;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests behind the login pages. For the verify-code page: send the SMS code (asking for a
 * picture captcha when the server wants one) and sign in with the typed code. The union account
 * page signs in by itself and only hands its lifecycle here.
 */
public class UnionLoginHelper implements UcProtocolListener {
    private static final int CODE_NEED_CAPTCHA = LoginModelV2.CODE_NEED_CAPTCHA_ERROR;
    private VerifyCodeCallback codePage;
    private UnionLoginView unionPage;
    private String sessionId;

    public UnionLoginHelper(VerifyCodeCallback page) {
        codePage = page;
    }

    public UnionLoginHelper(UnionLoginView page) {
        unionPage = page;
    }

    /**
     * The session of a second verification: login requests carry it.
     */
    @Override
    public void showProtocol(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Sends the SMS login code to phone; with a captcha dialog, captcha is its typed code.
     */
    @Override
    public void loginBySy(String phone, String captcha, final CaptchaDialog dialog) {
        final VerifyCodeCallback page = codePage;
        if (page == null || TextUtils.isEmpty(phone)) {
            return;
        }
        String cookie = dialog != null ? dialog.getCookie() : sessionId;
        UserCenterRequest request = UserCenter2345Manager.getInstance().loginSendCode(phone, captcha, cookie);
        if (request == null) {
            page.onLoginFailed(-1, null);
            return;
        }
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Response2345 response) {
                if (dialog != null) {
                    dialog.onCaptchaPassed();
                }
                page.hideErrorTip();
                page.onVerifyCodeSent();
                page.sendEvent("hqyzm", "success");
            }

            @Override
            public void onResultFailed(Response2345 response) {
                if (response.code == CODE_NEED_CAPTCHA) {
                    if (dialog != null) {
                        dialog.showCaptchaRetry();
                    } else {
                        page.showCaptchaDialog(response.Set_Cookie);
                    }
                    return;
                }
                page.onLoginFailed(response.code, response.msg);
                page.sendEvent("hqyzm", "failed");
            }

            @Override
            public void onError(Exception e) {
                page.onLoginFailed(-1, null);
            }
        });
    }

    /**
     * The whole code has been typed: signs in with phone and code.
     */
    @Override
    public void showOperatorProtocol(String phone, String code) {
        final VerifyCodeCallback page = codePage;
        if (page == null || !page.isInputValid() || !page.checkProtocol(true, null)) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().loginByPhoneCode(phone, code, sessionId);
        if (request == null) {
            page.onLoginFailed(-1, null);
            return;
        }
        page.showLoading("登录中...");
        request.execute(new ThirdPartLoginResultCallback() {
            @Override
            public void onResponse(LoginModelV2 loginModel) {
                UserCenterHelper.requestUserInfo(loginModel.cookie, new UserInfoRequestCallBack() {
                    @Override
                    public void onSuccess(User user, String accessToken) {
                        page.hideLoading();
                        ILoginCallBack callBack = UserCenterSDK.getInstance().getLoginCallBack();
                        if (callBack != null) {
                            callBack.onLoginSuccess(accessToken, user, ILoginCallBack.LOGIN_TYPE_PHONE);
                        }
                        page.sendEvent("login", "success");
                        page.finishLogin();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        page.hideLoading();
                        page.onLoginFailed(errorCode, errorMessage);
                    }
                }, ILoginCallBack.LOGIN_TYPE_PHONE);
            }

            @Override
            public void onResultFailed(LoginModelV2 loginModel) {
                page.hideLoading();
                page.onLoginFailed(loginModel.code, loginModel.msg);
                page.sendEvent("login", "failed");
            }

            @Override
            public void onError(Exception e) {
                page.hideLoading();
                page.onLoginFailed(-1, null);
            }
        });
    }

    /**
     * Phone login sends the SMS code the same way the verify-code page does.
     */
    @Override
    public void loginByPhone(Context context, String phone, String thirdPhone, String accessToken,
                             CaptchaDialog captchaDialog) {
        loginBySy(phone, captchaDialog != null ? captchaDialog.getInputCode() : "", captchaDialog);
    }

    // The union account page signs in by itself.
    @Override
    public void loginByUnion(Context context, CaptchaDialog captchaDialog, boolean jumpFlag) {
        UcLog.i("UnionLoginHelper", "union login is run by the union account page");
    }

    // Third-party sign-in is plain: not available.
    @Override
    public void loginByWechat(Activity activity) {
        UcLog.i("UnionLoginHelper", "wechat login not available");
    }

    @Override
    public void loginByQq(Activity activity) {
        UcLog.i("UnionLoginHelper", "qq login not available");
    }

    @Override
    public String getProtocolTag() {
        return "uc_login";
    }

    @Override
    public List<String> getProtocolList() {
        return new ArrayList<>();
    }

    @Override
    public void showLoading() {
        if (codePage != null) {
            codePage.showLoading("登录中...");
        } else if (unionPage != null) {
            unionPage.showLoadingDlg("登录中...");
        }
    }

    @Override
    public void hideLoading() {
        if (codePage != null) {
            codePage.hideLoading();
        } else if (unionPage != null) {
            unionPage.dismissLoadingDlg();
        }
    }

    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        codePage = null;
        unionPage = null;
    }
}
