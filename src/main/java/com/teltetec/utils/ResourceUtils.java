package com.teltetec.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.teltetec.api.StarNewsSdk;

/**
 * Reads the module's resources through the SDK context. Colour strings that fail to parse give
 * transparent; several callers use other names for the same lookup.
 */
public class ResourceUtils {

    private static Resources resources() {
        Context context = StarNewsSdk.getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static String getString(int resId, Object... formatArgs) {
        try {
            if (formatArgs == null || formatArgs.length == 0) {
                return resources().getString(resId);
            }
            return resources().getString(resId, formatArgs);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getFormattedString(resId, args);
    }

    public static int getColor(int resId) {
        try {
            return resources().getColor(resId);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }

    public static int getColorRes(int resId) {
        return getColor(resId);
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB"; an empty or malformed string gives transparent.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }

    public static int getColorFromString(String color) {
        return parseColor(color);
    }

    public static int getColorFromHex(String color) {
        return parseColor(color);
    }

    public static Drawable getDrawable(int resId) {
        try {
            return resources().getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimensionPixelSize(int resId) {
        try {
            return resources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDimension(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimensionRes(int resId) {
        return getDimensionPixelSize(resId);
    }

    /**
     * Takes a dimension resource id, or a plain dp value (the page settings store margins so).
     */
    public static int getDimensionPx(int value) {
        if ((value >>> 24) != 0) {
            return getDimensionPixelSize(value);
        }
        return dpToPx(value);
    }

    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getDimensionSize(float dp) {
        return dpToPx(dp);
    }
}
