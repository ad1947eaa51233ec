/*
 * A checked exception whose final status is fixed when it is built and read back with
 * getFinalStatus. The message and cause go straight to Exception.
 */
package com.melrevik.os.download.exception;

/**
 * Exception that stops the current request and carries its final status.
 */
public class StopRequestException extends Exception {
    private final int mFinalStatus;

    public StopRequestException(int finalStatus, String message) {
        super(message);
        mFinalStatus = finalStatus;
    }

    public StopRequestException(int finalStatus, Throwable t) {
        super(t);
        mFinalStatus = finalStatus;
    }

    public StopRequestException(int finalStatus, String message, Throwable t) {
        super(message, t);
        mFinalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return mFinalStatus;
    }
}
