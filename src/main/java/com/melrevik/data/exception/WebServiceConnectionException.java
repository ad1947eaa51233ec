package com.melrevik.data.exception;

/**
 * Raised when a server call fails or returns no usable data.
 */
public class WebServiceConnectionException extends Exception {

    public WebServiceConnectionException() {
        super();
    }

    public WebServiceConnectionException(String message) {
        super(message);
    }
}
