/*
 * User profile record with passid and uid, name, avatar, phone, last login details, token, jifen
 * points and signFinish state, plus the XQTabUserSwitch status.
 */
package com.melrevik.data.http.model;

import com.melrevik.ui.xingqiu.model.XQTabUserSwitch;

public class UserInfoEntity {
    public String passid;
    public String uid;
    public String avatar;
    public String uname;
    public String regType;
    public String phone;
    public String lastIp;
    public int lastLogin;
    public int addtime;
    public String lastToken;
    public String zsNickName;
    public int jifen;
    public int signFinish; //是否签到 1 是
    public XQTabUserSwitch casherTabUserStatus; //赚钱带出来的用户登录信息
}
