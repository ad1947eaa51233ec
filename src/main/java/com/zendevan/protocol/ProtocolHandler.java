/*
 * Holds one pending login or protocol action and runs it later through a UcProtocolListener. A
 * package-level prepare method stores the action's code and arguments, dispatch routes the stored
 * code to the matching listener method, and onCancel clears the code. Only one action is held at a
 * time. Fields from earlier prepares are not cleared, so a branch reads old values for anything
 * its own prepare did not overwrite.
 */
package com.zendevan.protocol;

import android.app.Activity;
import android.content.Context;

import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.util.UcLog;
import com.zendevan.view.CaptchaDialog;

/**
 * 登录协议触发dialog的回调处理
 * set一些操作类型和数据对象
 */
public abstract class ProtocolHandler {
    private UcProtocolListener listener;
    private Context context;

    /**
     * 0 means nothing pending; dispatch then falls to the default branch and does nothing.
     */
    private int loginType = 0;
    private String protocolName;
    private String protocolUrl;
    private boolean showDialog;
    private CaptchaDialog uiView;
    private String operatorUrl;
    private String firstText;
    private String secondText;
    private String thirdText;

    /**
     * 子类实现协议跳转处理
     */
    public abstract void showProtocolPage(String protocolName, String protocolUrl);

    public abstract void start();

    /**
     * Returns at once without a listener. Codes 3 (QQ) and 5 (operator protocol) are literals here
     * and in their prepare methods, so both places must change together.
     */
    public void dispatch() {
        if (listener == null) return;
        switch (loginType) {
            case ILoginCallBack.LOGIN_TYPE_UNION:
                listener.loginByUnion(context, uiView, showDialog);
                break;
            case ILoginCallBack.LOGIN_TYPE_PHONE:
                listener.loginByPhone(context, firstText, secondText, thirdText, uiView);
                break;
            case 3:
                // QQ 登录
                if (context instanceof Activity) {
                    listener.loginByQq((Activity) context);
                } else {
                    UcLog.e("UCProtocolListener","login by qq context is null or can not cast to activity");
                }
                break;
            case ILoginCallBack.LOGIN_TYPE_WX:
                if (context instanceof Activity) {
                    listener.loginByWechat((Activity) context);
                } else {
                    UcLog.e("UCProtocolListener","login by wechat context is null or can not cast to activity");
                }
                break;
            case 5:
                // 运营商协议
                listener.showOperatorProtocol(protocolName, protocolUrl);
                break;
            case ILoginCallBack.LOGIN_TYPE_SY:
                // Passes protocolName and operatorUrl, both stored by prepareSyLogin.
                listener.loginBySy(protocolName, operatorUrl, uiView);
                break;
            default:
                break;
        }
    }

    /**
     * The protocol was declined: the prepared request is dropped, so a later dispatch does nothing.
     */
    public void onCancel() {
        loginType = 0;
    }

    /**
     * The jump flag is kept in showDialog and passed to loginByUnion as its last argument.
     */
    void prepareDialog(Context context, CaptchaDialog captchaDialog, boolean jumpFlag) {
        loginType = ILoginCallBack.LOGIN_TYPE_UNION;
        this.context = context;
        this.uiView = captchaDialog;
        showDialog = jumpFlag;
    }

    /**
     * Auth code, phone and token go into the generic text slots, which dispatch hands to
     * loginByPhone in that order, matching its parameters by position only.
     */
    void prepareTokenLogin(Context context, String authCode, String phoneNum, String accessToken, CaptchaDialog view) {
        loginType = ILoginCallBack.LOGIN_TYPE_PHONE;
        this.context = context;
        this.firstText = authCode;
        this.secondText = phoneNum;
        this.thirdText = accessToken;
        this.uiView = view;
    }

    /**
     * Sets only the name and URL; context and dialog keep any earlier values.
     */
    void prepareOperatorProtocol(String protocolName, String protocolUrl) {
        loginType = 5;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    void prepareWechatLogin(Context context) {
        loginType = ILoginCallBack.LOGIN_TYPE_WX;
        this.context = context;
    }

    void prepareQqLogin(Context context) {
        this.context = context;
        loginType = 3;
    }

    void prepareSyLogin(String protocolName, String operatorUrl, CaptchaDialog uiDialog) {
        this.protocolName = protocolName;
        this.operatorUrl = operatorUrl;
        uiView = uiDialog;
        loginType = ILoginCallBack.LOGIN_TYPE_SY;
    }

    /**
     * Must be set before dispatch, or dispatch returns without doing anything.
     */
    void setListener(UcProtocolListener listener) {
        this.listener = listener;
    }
}
