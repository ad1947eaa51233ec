/*
 * Receives the actions ProtocolHandler dispatches, one method per login path or protocol display,
 * plus hooks for protocol lists, activity results and a loading indicator. From dispatch,
 * loginBySy gets protocolName then operatorUrl, and showOperatorProtocol gets name then URL.
 */
package com.zendevan.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zendevan.view.CaptchaDialog;

import java.util.List;

public interface UcProtocolListener {
    void loginByPhone(Context context, String phone, String thirdPhone, String accessToken,
        CaptchaDialog captchaDialog);

    void loginByUnion(Context context, CaptchaDialog captchaDialog, boolean jumpFlag);

    void loginByWechat(Activity activity);

    void loginByQq(Activity activity);

    void loginBySy(String str, String str2, CaptchaDialog captchaDialog);

    void showOperatorProtocol(String str, String str2);

    void showProtocol(String str);

    void onActivityResult(int i, int i2, Intent intent);

    String getProtocolTag();

    List<String> getProtocolList();

    void showLoading();

    void hideLoading();
}
