/*
 * Runs part of app startup on a ThreadHelper worker and lets another thread block until that part
 * is done. startAsyncInit sets sInitPending under the class monitor. The worker then sets the
 * lifecycle manager's application, runs StartupHelper, JPush and EnvSwitcher init, clears the flag
 * and wakes any waiters. waitForInit waits on the same monitor until the flag clears. After that,
 * post-init tasks, including a reflective stop of the finalizer watchdog, run on the worker
 * outside the lock.
 */
package com.melrevik.os;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galdetix.env.EnvSwitcher;
import com.galdetix.magician.loader.api.MagicianLog;
import com.app.cache.BackgroundHelper;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.StartupHelper;
import com.app.cache.ThreadHelper;
import com.app.cache.UnReadNewsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppLauncher {

    private static final String LOG_TAG = "Magician.MALike";

    /**
     * Guarded by the AppLauncher class monitor; true from startAsyncInit until the worker's init
     * block finishes.
     */
    private static boolean sInitPending;

    public static void startAsyncInit(Application application) {
        synchronized (AppLauncher.class) {
            // Set before the task is queued, so a waitForInit call made right after this method
            // returns already sees the pending state.
            sInitPending = true;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AppLauncher.class) {
                    try {
                        Thread.currentThread().setName("app-async-launcher");
                        ActivityLifecycleManager.getInstance().setApplication(DownloadCountFormatter.getApplication());
                        StartupHelper.init();
                        initJPush();
                        EnvSwitcher.init(application);
                    } finally {
                        // Cleared and notified in finally, so waiters are released even if an init
                        // step throws.
                        sInitPending = false;
                        AppLauncher.class.notifyAll();
                    }
                }
                // Runs outside the monitor, so waiters are already released while these tasks run.
                runPostInitTasks();
            }
        });
    }

    /**
     * Any Throwable from JPush init is logged under 'Magician.MALike' and swallowed, so
     * EnvSwitcher init in the caller still runs.
     */
    public static void initJPush() {
        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(ActivityLifecycleManager.getContext());
        } catch (Throwable t) {
            MagicianLog.e(LOG_TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * 后台线程中执行的后续初始化任务
     */
    private static void runPostInitTasks() {
        BackgroundHelper.init();
        UnReadNewsManager.load();
        disableFinalizerWatchdog();

    }

    /**
     * Reads the FinalizerWatchdogDaemon singleton by reflection and sets its superclass's 'thread'
     * field to null. If that fails, it calls the superclass's 'stop' method instead. Every
     * failure, including a missing class, is caught and printed.
     */
    private static void disableFinalizerWatchdog() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = clazz.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object INSTANCE = instanceField.get(null);

            try {
                Class<?> superClass = clazz.getSuperclass();
                if (superClass == null) {
                    return;
                } else {
                    Field threadField = superClass.getDeclaredField("thread");
                    threadField.setAccessible(true);
                    threadField.set(INSTANCE, null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                try {
                    Class<?> superClazz = clazz.getSuperclass();
                    if (superClazz == null) {
                        return;
                    } else {
                        Method stopMethod = superClazz.getDeclaredMethod("stop");
                        stopMethod.setAccessible(true);
                        stopMethod.invoke(INSTANCE);
                    }
                } catch (Throwable stopError) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Holds the class monitor and waits while the flag is set; wait releases the monitor so the
     * worker can finish. An interrupt restores the interrupt status and returns without waiting
     * further.
     */
    public static synchronized void waitForInit() {
        while (sInitPending) {
            try {
                AppLauncher.class.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
