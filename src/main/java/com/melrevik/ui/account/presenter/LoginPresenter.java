package com.melrevik.ui.account.presenter;

import com.zendevan.library1.model.User;

/**
 * Turns a login of the user-centre SDK into the stored account.
 */
public interface LoginPresenter {

    /**
     * Logs in with the cookie the SDK returned; showToast marks a login the user started.
     */
    void getUserInfo(String signCookie, User user, int userType, boolean showToast);

    /**
     * Logs in again with the stored cookie.
     */
    void getUserInfoByAuto(String signCookie);
}
