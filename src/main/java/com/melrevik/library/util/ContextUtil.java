/*
 * Decides whether a context or activity can still be used for lifecycle-bound work such as showing
 * or hiding dialogs. isValid and isContextValid check only Activity contexts; any other non-null
 * context counts as valid.
 */
package com.melrevik.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

public class ContextUtil {

    /**
     * Also treats the activity as invalid once its support fragment manager is destroyed; overload
     * resolution picks this version only when the static type is FragmentActivity.
     */
    public static boolean isActivityInvalid(FragmentActivity activity) {
        return activity == null
                || activity.getSupportFragmentManager() == null
                || activity.getSupportFragmentManager().isDestroyed()
                || activity.isFinishing();
    }

    /**
     * @param activity Activity
     * @return true-与Activity生命周期相关的方法已不可用，即需要隐藏弹窗等操作，false-activity有效
     */
    public static boolean isActivityInvalid(Activity activity) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        return activity == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                || activity.isFinishing();
    }

    public static boolean isValid(Context context) {
        return isContextValid(context);
    }

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            // The cast selects the Activity overload, so a FragmentActivity context skips the
            // fragment-manager check.
            return !isActivityInvalid(((Activity) context));
        }
        return true;
    }

}
