package com.zendevan.utils;

import android.content.Context;

public class DimensionUtils {

    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
