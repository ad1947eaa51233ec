package com.melrevik.os;

/**
 * Unboxing that reads null as 0.
 */
public class ValueUtils {

    public static int unboxInteger(Integer value) {
        return value == null ? 0 : value;
    }

    public static long unboxLong(Long value) {
        return value == null ? 0L : value;
    }
}
