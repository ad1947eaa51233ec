package com.galdetix.magician.tinker;

import android.content.Intent;

import com.galdetix.magician.entry.ApplicationLike;

/**
 * State of the patch framework in this process.
 */
public class Tinker {
    private static volatile Tinker instance;

    private final LoadReporter loadReporter = new LoadReporter();
    private final boolean loaded;
    private final TinkerLoadResult loadResult;

    private Tinker(ApplicationLike applicationLike) {
        loaded = applicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike);
        if (loaded) {
            loadResult = new TinkerLoadResult();
            loadResult.currentVersion = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        } else {
            loadResult = null;
        }
    }

    public static Tinker getInstance() {
        if (instance == null) {
            synchronized (Tinker.class) {
                if (instance == null) {
                    instance = new Tinker(TinkerInstaller.getTinkerApplicationLike());
                }
            }
        }
        return instance;
    }

    /** Whether a patch was loaded at this start. */
    public boolean isTinkerLoaded() {
        return loaded;
    }

    /** The load result when a patch was loaded, else null. */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return loadResult;
    }

    public LoadReporter getLoadReporter() {
        return loadReporter;
    }
}
