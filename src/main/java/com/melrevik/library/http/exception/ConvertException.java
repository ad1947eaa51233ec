/*
 * Checked exception for a failed conversion, built from a cause or a message, which can also carry
 * the raw response text through setResponse.
 */
package com.melrevik.library.http.exception;

public class ConvertException extends Exception {

    private String mResponse;

    public ConvertException(Throwable throwable) {
        super(throwable);
    }

    public ConvertException(String message) {
        super(message);
    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String mResponse) {
        this.mResponse = mResponse;
    }
}
