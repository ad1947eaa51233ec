/*
 * Converts between dp, sp and pixels; methods without a Context use the system display metrics,
 * those with one use its resources, and most names are aliases of those two formulas.
 */
package com.melrevik.library.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil2 {
    /**
     * Read once when an instance is created; toPx and toDp keep using that value.
     */
    float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to nearest: density 2.75 and 10
        // dp give 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int dpToPx(Context context, float dpValue) {
        // Converts dp to px with the context's density.
        return dp2px(context, dpValue);
    }

    public static int dpToPxWithContext(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dp(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dipToPx(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * Scaled pixels (text sizes) to pixels.
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font scale setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return sp2px(context, spValue);
    }

    public static float pxToDp(float pxValue) {
        // Not rounded, so fractional dp are returned.
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }

    public int toPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public float toDp(float px) {
        return px / density;
    }

}
