/*
 * Runs submitted tasks in order on one background thread. The thread is started once when the
 * class loads and stays up for the life of the process. A null task is dropped without error.
 */
package com.galdetix.gamezonesdk;

import android.os.Handler;
import android.os.HandlerThread;

public class AppInstallExecutor {
    private static HandlerThread installThread;

    private static Handler installHandler;

    static {
        installThread = new HandlerThread("App-Install-Thread");
        installThread.start();

        installHandler = new Handler(installThread.getLooper());
    }

    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        installHandler.post(runnable);
    }
}
