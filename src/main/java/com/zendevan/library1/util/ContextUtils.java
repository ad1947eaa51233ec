package com.zendevan.library1.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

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
            return !activity.isFinishing()
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
        }
        return true;
    }
}
