package com.melrevik.os.root.execption;

/**
 * Thrown when the device grants no super-user shell.
 */
public class NoAuthorizationException extends Exception {

    public NoAuthorizationException() {
        super("no root authorization");
    }
}
