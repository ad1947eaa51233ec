package com.galdetix.fasth5;

import android.content.Context;

/**
 * The application context of the fast H5 module, set when it starts.
 */
public class AppContextHolder {
    private static volatile Context context;

    static void setContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
