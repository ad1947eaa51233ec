package com.pelvivia.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device facts the statistics carry.
 */
public class WlbDeviceUtils {

    /** Screen size in pixels as "width*height". */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
