package com.galdetix.gamezonesdk.bean;

/**
 * The signed-in user's session as games get it.
 */
public class LoginInfo {
    private String cookie;
    private String token;
    private String inviteCode;

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
