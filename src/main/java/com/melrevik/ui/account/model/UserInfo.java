/*
 * Plain profile record filled in after login and written field by field to account preferences by
 * the login presenter.
 */
package com.melrevik.ui.account.model;

import com.melrevik.ui.xingqiu.model.XQTabUserSwitch;

public class UserInfo {

    /**
     * Stored as text under preference key 10, so a value of 120 is saved as "120".
     */
    public int    jifen;
    public String uId;
    public String uName;
    public String passId;
    public String avatarURL;
    public String phone;
    public String regType;
    public String signin;
    public int signFinish;
    /**
     * Not set by the mapper; the presenter copies the request's cookie in before saving it under
     * key 12.
     */
    public String signcookie;
    public String lastToken;
    public XQTabUserSwitch casherTabUserStatus;
    public String zsNickName;
}
