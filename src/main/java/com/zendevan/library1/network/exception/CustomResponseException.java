package com.zendevan.library1.network.exception;

/**
 * The server answered with a failure code and message.
 */
public class CustomResponseException extends BaseNetException {
    private final int code;

    public CustomResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
