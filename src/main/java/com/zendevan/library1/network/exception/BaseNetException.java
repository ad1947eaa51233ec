package com.zendevan.library1.network.exception;

/**
 * A request of the user centre that did not succeed.
 */
public class BaseNetException extends Exception {

    public BaseNetException(String message) {
        super(message);
    }
}
