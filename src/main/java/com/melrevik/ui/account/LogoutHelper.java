/*
 * Signs the user out by running AccountPrefs' exitAccount with the given context.
 */
package com.melrevik.ui.account;

import android.content.Context;

/**
 * Used to logout
 */
public class LogoutHelper {

    public void logout(Context context) {
        AccountPrefs mInfoUtils = new AccountPrefs();
        mInfoUtils.exitAccount(context);
    }
}
