package com.selmetix.sdk.common.models;

/**
 * Errors of the Sigmob ad network.
 */
public enum SigmobError {
    ERROR_SIGMOB_INFORMATION_LOSE(600109, "ad information lost");

    private final int errorCode;
    private final String message;

    SigmobError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SigmobError{code=" + errorCode + ", message=" + message + "}";
    }
}
