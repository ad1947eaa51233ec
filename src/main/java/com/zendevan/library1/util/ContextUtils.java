package com.zendevan.library1.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /**
     * Whether the context can still show UI: not null and, for an activity, neither finishing nor
     * destroyed.
     */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
