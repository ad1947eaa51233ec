/*
 * Package-private contract that returns a stored user value, chosen by an integer code and read
 * through an Android Context.
 */
package com.melrevik.ui.account.model;

import android.content.Context;

interface AccountInter {
    String getUserInfo(int code, Context context);
}
