/*
 * Null and emptiness checks over varargs. Every method reduces to isAnyNull or isEmpty; the others
 * are aliases or negations of those two.
 */
package com.melrevik.library.util;

public class EmptyChecker {

    public static boolean isAnyNull(Object... args) {
        // A null array, for example from a literal null argument, counts as null; a call with no
        // arguments loops over nothing and returns false, so isAllNotNull() is true.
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

    /**
     * True when any argument is null, an empty text or an empty collection.
     */
    public static boolean isEmpty(Object... args) {
        if (args == null) {
            return true;
        }
        for (Object o : args) {
            // Emptiness is checked only for CharSequence and Collection; maps and arrays count as
            // non-empty. For example isEmpty("a", "") is true because of the second argument.
            if (o == null
                    || (o instanceof CharSequence && ((CharSequence) o).length() == 0)
                    || (o instanceof java.util.Collection && ((java.util.Collection<?>) o).isEmpty())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyEmpty(Object... args) {
        return isEmpty(args);
    }

    public static boolean isNotEmpty(Object... args) {
        // True only when every argument is non-null and non-empty, and also true when no arguments
        // are given.
        return !isEmpty(args);
    }

    public static boolean isNull(Object... args) {
        return isAnyNull(args);
    }

    public static boolean isNotNull(Object... args) {
        return isAllNotNull(args);
    }
}
