package com.zendevan.library1.model;

/**
 * The sign-in service's plain reply: a code (200 is success), a message, the "data" member kept
 * as json text, and the Set-Cookie header of the reply.
 */
public class Response2345 {
    public int code;
    public String msg;
    public String data;
    public String Set_Cookie;

    public boolean isSuccess() {
        return code == 200;
    }
}
