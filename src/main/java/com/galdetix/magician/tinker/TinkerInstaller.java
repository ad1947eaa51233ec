package com.galdetix.magician.tinker;

import com.galdetix.magician.api.MagicianLifecycleCallbacks;
import com.galdetix.magician.crash.FastUncaughtExceptionHandler;
import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.listener.DownloadPropertyProvider;
import com.galdetix.magician.listener.LoadConfigProvider;
import com.galdetix.magician.listener.LoadListener;
import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.reporter.DownloadReporter;
import com.galdetix.magician.service.AbstractResultService;
import com.galdetix.magician.util.LaunchUtils;

/**
 * Sets the patch framework up for the app, from the ApplicationLike's onBaseContextAttached.
 */
public class TinkerInstaller {
    private static final String TAG = "Magician.TinkerInstaller";

    private static volatile ApplicationLike applicationLike;
    private static volatile DownloadReporter downloadReporter;
    private static volatile Class<? extends AbstractResultService> resultServiceClass;

    public static void install(ApplicationLike appLike, DownloadReporter reporter,
                               DownloadPropertyProvider propertyProvider, LoadListener loadListener,
                               LoadConfigProvider loadConfigProvider,
                               Class<? extends AbstractResultService> resultService) {
        if (appLike == null || appLike.getApplication() == null) {
            MagicianLog.e(TAG, "install with no application");
            return;
        }
        applicationLike = appLike;
        downloadReporter = reporter;
        resultServiceClass = resultService;
        Thread.setDefaultUncaughtExceptionHandler(new FastUncaughtExceptionHandler());
        appLike.getApplication().registerActivityLifecycleCallbacks(new MagicianLifecycleCallbacks());
        LaunchUtils.trackActivities(appLike.getApplication());
        MagicianLog.i(TAG, "installed, patch loaded: %b", Tinker.getInstance().isTinkerLoaded());
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static DownloadReporter getDownloadReporter() {
        return downloadReporter;
    }

    /** The service told the result of installing a patch. */
    public static Class<? extends AbstractResultService> getResultServiceClass() {
        return resultServiceClass;
    }
}
