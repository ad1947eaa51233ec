package com.selmetix.sdk.common.utils;

import com.selmetix.logger.SigmobLog;

/**
 * Argument checks: strict ones throw, lenient ones only log.
 */
public class ArgumentChecks {

    public static class Checks {
        public static void checkNotNull(Object object) {
            if (object == null) {
                throw new NullPointerException("Object can not be null.");
            }
        }
    }

    public static class Lenient {
        /** False, after logging, when the object is null. */
        public static boolean checkNotNull(Object object) {
            if (object == null) {
                SigmobLog.e("Object can not be null.");
                return false;
            }
            return true;
        }
    }
}
