package com.galdetix.env;

import android.content.Context;

/**
 * The application context, for module code that has none of its own.
 */
public class ContextHolder {
    private static volatile Context context;

    static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
