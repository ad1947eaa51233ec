/*
 * Subclass of Account that exposes its user-info setter and sign-out under public names. It stores
 * an encoded account value in two fields: a masked copy under key 4 and a converted copy under key
 * 13.
 */
package com.melrevik.ui.account;

import android.content.Context;
import android.text.TextUtils;

import com.melrevik.library.util.UserInfoCodec;
import com.melrevik.ui.account.model.Account;
import com.melrevik.util.SystemUtils;

public class AccountPrefs extends Account {


    public void updateUserInfo(int key, String value, Context context) {
        setUserInfo(key, value, context);
    }

    public void exitAccount(Context context) {
        signOut(context);
    }

    /**
     * parse and save a encoded value
     *
     * @param encodeUserInfo encoded user info
     */
    public void saveEncodedUserInfo(String encodeUserInfo, Context context) {
        // Null, empty and "0" all count as no value, and both fields are then set to empty
        // strings, so no old values are left behind.
        if (!TextUtils.isEmpty(encodeUserInfo) && !"0".equals(encodeUserInfo)) {
            updateUserInfo(4, SystemUtils.maskAccount(encodeUserInfo), context);
            updateUserInfo(13, UserInfoCodec.convert(encodeUserInfo), context);
        } else {
            updateUserInfo(4, "", context);
            updateUserInfo(13, "", context);
        }
    }


}
