package com.we.model;

/**
 * The host's answer to an interactive ad page: a result code and the user's pass id.
 */
public class InteractiveParams {
    private int code;
    private String passId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
