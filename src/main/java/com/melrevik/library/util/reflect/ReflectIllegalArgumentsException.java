package com.melrevik.library.util.reflect;

/**
 * A reflective access was given a target or a name it cannot work with.
 */
public class ReflectIllegalArgumentsException extends IllegalArgumentException {

    public ReflectIllegalArgumentsException(String message) {
        super(message);
    }
}
