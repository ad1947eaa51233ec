package com.teltetec.dependencies.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * dp to pixels with the system's display density.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
