package com.melrevik.library.util;

public class EmptyChecker {

    /**
     * True for a null array or any null element. An empty array gives false.
     */
    public static boolean isAnyNull(Object... args) {
        if (args == null) {
            return true;
        }
        for (Object o : args) {
            if (o == null) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllNotNull(Object... args) {
        return !isAnyNull(args);
    }
}
