package com.galdetix.env;

import android.app.Application;

/**
 * Sets up the environment of the modules: they get the application context through
 * {@link ContextHolder}.
 */
public class EnvSwitcher {

    public static void init(Application application) {
        if (application != null) {
            ContextHolder.setContext(application);
        }
    }
}
