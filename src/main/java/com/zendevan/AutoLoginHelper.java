package com.zendevan;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.login.SessionHelper;
import com.dalrevex.login.UserCenterHelper;
import com.dalrevex.model.UnionAccountModel;

/**
 * Signs the host's user in without a page: with the token the host passes, or the one saved on
 * this device for that phone. The outcome goes to the SDK's union callback.
 */
class AutoLoginHelper {

    static void autoLogin(Context context, String phone, String mid) {
        autoLoginWithToken(context, phone, mid, null);
    }

    static void autoLoginWithToken(Context context, String phone, String mid, String accessToken) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        String token = accessToken;
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(token)) {
            for (UnionAccountModel model : SessionHelper.getAccountList(context, false, "")) {
                if (TextUtils.equals(model.getPhoneNum(), phone)) {
                    token = model.getToken();
                    packageName = model.getPackageName();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        UserCenterHelper.loginByVersion(context, phone, token, packageName,
                UserCenterSDK.getInstance().getUnionCallback(), true);
    }
}
