package com.dalrevex.login;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.model.UnionAccountModel;

/**
 * This app's account in the union store, and signing in with a saved account of another app.
 */
public class AccountHelper {

    public static void updateAccount(Context context, String prefix, String cookie, String packageName, String userName) {
        SessionHelper.saveAccount(context, prefix, userName, cookie);
    }

    public static boolean removeAccount(Context context) {
        return context != null && SessionHelper.removeAccount(context, context.getPackageName());
    }

    /**
     * Signs in with the account saved for packageName; false (nothing started) when there is
     * none.
     */
    public static boolean loginInBackground(Context context, String packageName, IUnionCallback callback) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (UnionAccountModel model : SessionHelper.getAccountList(context, false, "")) {
            if (TextUtils.equals(model.getPackageName(), packageName) && !TextUtils.isEmpty(model.getToken())) {
                UserCenterHelper.loginByVersion(context, model.getPhoneNum(), model.getToken(), packageName, callback, true);
                return true;
            }
        }
        return false;
    }
}
