package com.melrevik.ui.account.model.event;

/**
 * Posted after a login finished.
 */
public class SignInResultEvent {
    public boolean success;
    /**
     * How the user logged in (2 register, 5 WeChat, 6 mobile).
     */
    public int userType;
    /**
     * 10 when the login was asked for by the lucky-money entry.
     */
    public int keyFrom;
}
