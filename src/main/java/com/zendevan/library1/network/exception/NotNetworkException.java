package com.zendevan.library1.network.exception;

/**
 * No network to send the request on.
 */
public class NotNetworkException extends BaseNetException {

    public NotNetworkException() {
        super("网络不可用");
    }
}
