package com.melrevik.data.http.model;

/**
 * Login result; code 0 means the login succeeded.
 */
public class AutoLoginUserEntity {
    public int code;
    public UserInfoEntity userInfo;
}
