package com.galdetix.gamezonesdk.game;

import android.content.Context;

import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;

/**
 * The host's account, as games need it.
 */
public interface LoginCallback {

    boolean isLogin();

    void gotoLogin(Context context);

    LoginInfo getLoginInfo();

    PublicUserInfo getPublicUserInfo();
}
