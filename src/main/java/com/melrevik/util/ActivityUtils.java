/*
 * Static checks for an activity that can no longer be used: it is null, finishing, or destroyed,
 * judged by its support fragment manager or, on API 17 and above, by Activity.isDestroyed.
 */
package com.melrevik.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

public class ActivityUtils {
    public static boolean isActivityDestroyed(FragmentActivity activity) {
        return activity == null
                || activity.getSupportFragmentManager() == null
                || activity.getSupportFragmentManager().isDestroyed()
                || activity.isFinishing();
    }

    public static boolean isActivityInvalid(Activity activity) {
        // Because the parameter is typed Activity, this always binds to the Activity overload,
        // even when a FragmentActivity is passed in.
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                || activity.isFinishing();
    }
}
