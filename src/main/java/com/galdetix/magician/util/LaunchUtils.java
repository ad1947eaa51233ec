package com.galdetix.magician.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.tinker.TinkerInstaller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Winds the app down and starts it again, so that a newly installed patch is loaded.
 */
public class LaunchUtils {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static boolean tracking;

    /** Keeps a list of the live activities for finishActivities. */
    public static synchronized void trackActivities(Application application) {
        if (tracking) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                        Activity a = ACTIVITIES.get(i).get();
                        if (a == null || a == activity) {
                            ACTIVITIES.remove(i);
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void finishActivities() {
        List<Activity> live = new ArrayList<>();
        synchronized (ACTIVITIES) {
            for (WeakReference<Activity> ref : ACTIVITIES) {
                Activity activity = ref.get();
                if (activity != null) {
                    live.add(activity);
                }
            }
            ACTIVITIES.clear();
        }
        for (Activity activity : live) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Stops the app's services running in this process. */
    public static void stopServices() {
        ApplicationLike appLike = TinkerInstaller.getTinkerApplicationLike();
        Context context = appLike == null ? null : appLike.getApplication();
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            ComponentName service = info.service;
            if (info.pid == Process.myPid() && service != null
                    && context.getPackageName().equals(service.getPackageName())) {
                context.stopService(new Intent().setComponent(service));
            }
        }
    }

    public static void startLauncherIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Schedules the launcher activity shortly ahead, then ends this process. */
    public static void restartMainProcess(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarm != null) {
                alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, pending);
            }
        }
        finishActivities();
        Process.killProcess(Process.myPid());
    }
}
