package com.melrevik.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtils {

    /**
     * The strings as an array; an empty array for null.
     */
    public static String[] toStringArray(Collection<String> strings) {
        if (strings == null) {
            return new String[0];
        }
        return strings.toArray(new String[strings.size()]);
    }
}
