package com.zendevan.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourceHelper {

    /**
     * The id of the app's drawable with that name; 0 when there is none.
     */
    public static int getDrawableResId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
