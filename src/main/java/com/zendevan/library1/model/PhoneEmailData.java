package com.zendevan.library1.model;

/**
 * What an account can recover its password by: its bound phone and e-mail (masked by the
 * server), or a message when it has neither.
 */
public class PhoneEmailData {
    public int code;
    public String msg;
    private String phone;
    private String email;

    public PhoneEmailData(int code, String msg, String phone, String email) {
        this.code = code;
        this.msg = msg;
        this.phone = phone;
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
