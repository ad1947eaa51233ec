package com.melrevik.ui.account.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.SystemUtils;

/**
 * The signed-in account as stored on the device, one string per numeric code: 1 user name,
 * 2 user id, 4 masked phone, 5 passid, 6 avatar url, 7 register type, 9 login flag ("1"/"0"),
 * 10 points, 11 signed in today ("1"/"0"), 12 sign cookie, 13 phone, 14 nickname.
 */
public class Account implements AccountInter {

    private static final String PREFS_NAME = "account_info";
    private static final String KEY_PREFIX = "user_info_";

    private static volatile Account instance;

    public Account() {
    }

    public static Account getExistedInstance() {
        if (instance == null) {
            synchronized (Account.class) {
                if (instance == null) {
                    instance = new Account();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = ActivityLifecycleManager.getContext();
        }
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getUserInfo(int code, Context context) {
        return prefs(context).getString(KEY_PREFIX + code, "");
    }

    protected void setUserInfo(int code, String value, Context context) {
        prefs(context).edit().putString(KEY_PREFIX + code, value == null ? "" : value).apply();
    }

    public void save(int code, String value, Context context) {
        setUserInfo(code, value, context);
    }

    /**
     * Removes every stored field, the login flag included.
     */
    public void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Stores the phone (code 13) and its masked form shown on screen (code 4).
     */
    public void savePhone(String phone, Context context) {
        if (TextUtils.isEmpty(phone)) {
            setUserInfo(4, "", context);
            setUserInfo(13, "", context);
        } else {
            setUserInfo(4, SystemUtils.maskAccount(phone), context);
            setUserInfo(13, phone, context);
        }
    }

    public boolean hasPhone(Context context) {
        return !TextUtils.isEmpty(getUserInfo(4, context));
    }

    public boolean isLocalAccountLogin(Context context) {
        return "1".equals(getUserInfo(9, context));
    }

    /**
     * A signed-in account with a user id is stored.
     */
    public boolean isLocalExisted() {
        Context context = ActivityLifecycleManager.getContext();
        return isLocalAccountLogin(context) && !TextUtils.isEmpty(getUserInfo(2, context));
    }

    public boolean isLocalAccountCheckin(Context context) {
        return "1".equals(getUserInfo(11, context));
    }

    public void setLocalAccountSignFinish(Context context, boolean finished) {
        setUserInfo(11, finished ? "1" : "0", context);
    }

    public void updateLocalAccountPoint(int point) {
        setUserInfo(10, String.valueOf(point), ActivityLifecycleManager.getContext());
    }

    public void updateNickName(String nickName, Context context) {
        setUserInfo(14, nickName, context);
    }

    /**
     * Forgets the account: every field is removed and the login flag reads "0".
     */
    public void signOut(Context context) {
        clear(context);
        setUserInfo(9, "0", context);
    }
}
