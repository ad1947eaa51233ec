package com.galdetix.magician.loader;

/**
 * An unrecoverable error of the patch loader.
 */
public class TinkerRuntimeException extends RuntimeException {

    public TinkerRuntimeException(String message) {
        super("Magician Exception:" + message);
    }

    public TinkerRuntimeException(String message, Throwable cause) {
        super("Magician Exception:" + message, cause);
    }
}
