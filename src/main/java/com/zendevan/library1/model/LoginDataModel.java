package com.zendevan.library1.model;

/**
 * A login or config reply whose "data" is text (encoded for the login, json for the config).
 */
public class LoginDataModel {
    public int code;
    public String msg;
    public String data;
}
