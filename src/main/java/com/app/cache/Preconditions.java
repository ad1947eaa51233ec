/*
 * Static argument checks that throw NullPointerException carrying the caller's message.
 */
package com.app.cache;

import android.text.TextUtils;

public class Preconditions {

    /**
     * Checks each value in order and throws at the first null. A call with no values passes.
     */
    public static void checkNotNull(String msg, Object... contents) {
        for (Object content : contents) {
            if (content == null) {
                throw new NullPointerException(msg);
            }
        }
    }

    public static void checkNotEmpty(String msg, String content) {
        // An empty string fails as well as null.
        if (TextUtils.isEmpty(content)) {
            throw new NullPointerException(msg);
        }
    }
}
