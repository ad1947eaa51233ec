package com.zendevan.library1.model;

/**
 * A reply whose "data" member is parsed into T.
 */
public class CommonResponse<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
