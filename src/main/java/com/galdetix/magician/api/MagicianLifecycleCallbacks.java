/*
 * Application-wide activity callbacks that do two jobs: report an event when the activity class
 * named in HotPlugConfig.hookedActivityClassName is created, and ask RestartManager for a restart
 * when the app goes to the background. Background detection rests on one shared count of started
 * activities, and the other callbacks do nothing.
 */
package com.galdetix.magician.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.api.MagicianConfig;
import com.galdetix.magician.loader.api.EventReporter2;
import com.galdetix.magician.loader.hotplug.HotPlugConfig;
import com.galdetix.magician.restart.RestartManager;
import com.galdetix.magician.restart.RestartReason;
import com.galdetix.magician.util.ActivityUtils;

public class MagicianLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop; it only reaches zero when the last visible
     * activity stops, e.g. A started (1), B started (2), A stopped (1), B stopped (0) runs the
     * restart check.
     */
    private int startedCount = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Matching is by full class name, and the check is skipped when no hooked class is
        // configured.
        if (!TextUtils.isEmpty(HotPlugConfig.hookedActivityClassName)) {
            if (TextUtils.equals(HotPlugConfig.hookedActivityClassName, activity.getClass().getName())) {
                MagicianLog.i("MagicianActivityLifecycleCallbacks", "onActivityCreated : " + activity.getClass().getName());
                EventReporter2.reportEvent(MagicianConfig.STATISTIC_EVENT_ID, "magician_activity_hooked_create");
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        MagicianLog.d("tag_restart", "onActivityStopped:" + startedCount);
        if (startedCount == 0) {
            // 所有Activity都已停止，app退至后台
            if (!ActivityUtils.shouldSkipRestart(activity)) {
                RestartManager.getInstance().requestRestart(activity == null ? null
                        : activity.getApplicationContext(), RestartReason.BACK_TO_HOME);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
