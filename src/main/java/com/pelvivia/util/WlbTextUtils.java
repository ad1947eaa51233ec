package com.pelvivia.util;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class WlbTextUtils {

    public static boolean isAnyEmpty(String... texts) {
        if (texts == null) {
            return true;
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
