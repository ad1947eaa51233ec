package com.galdetix.magician.util;

import android.app.Activity;

import com.galdetix.magician.ThinkPatchActivity;

/**
 * Activity checks of the patch framework.
 */
public class ActivityUtils {

    /**
     * No restart when the activity only stops to be recreated (a configuration change) or is the
     * framework's own relay activity.
     */
    public static boolean shouldSkipRestart(Activity activity) {
        return activity != null && (activity.isChangingConfigurations() || activity instanceof ThinkPatchActivity);
    }
}
