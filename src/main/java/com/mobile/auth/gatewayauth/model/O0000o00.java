package com.mobile.auth.gatewayauth.model;

/**
 * A token result ({code, msg, token} json, read with Gson); code "600000" is a token.
 */
public class O0000o00 {
    private String code;
    private String msg;
    private String token;

    /** The result code. */
    public String O00000Oo() {
        return code;
    }

    /** The message. */
    public String O00000o0() {
        return msg;
    }

    /** The token. */
    public String O00000oO() {
        return token;
    }
}
