package com.galdetix.magician.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The app's real application logic, kept out of the Application class so that the Application
 * itself never needs patching: the Application hands every lifecycle call to it.
 */
public abstract class ApplicationLike {
    private final Application application;
    private final Intent tinkerResultIntent;
    private final long applicationStartElapsedTime;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        this.application = application;
        // the flags and the wall-clock start time matter only to a loader that applies patches
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return application;
    }

    /** The loader's result of this start: whether and which patch was loaded. */
    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }

    /** SystemClock.elapsedRealtime() when the process started. */
    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }

    public abstract void onBaseContextAttached(Context base);

    public abstract void onCreate();

    public abstract void onLowMemory();

    public abstract void onTrimMemory(int level);

    public abstract void onTerminate();

    public abstract void onConfigurationChanged(Configuration newConfig);

    /** Called by the Application once the app is up, to start watching its memory use. */
    public abstract void startMemoryMonitor();

    /** Called by the Application when the watch is to stop. */
    public abstract void endMemoryMonitor();
}
