package com.app.cache;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.xingqiu.util.XingqiuUtils;

import java.lang.ref.WeakReference;

/**
 * Watches, while the user is in the usage access settings, for the access being granted; then the
 * page that sent the user there is brought back to the front once.
 */
public class TimerWork {

    private final WeakReference<Activity> activityRef;
    private boolean broughtBack;

    public TimerWork(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void onTick(long elapsed) {
        if (broughtBack || !XingqiuUtils.hasUsageStatsPermission()) {
            return;
        }
        broughtBack = true;
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * A watch period ended; the next period may bring the page back again.
     */
    public void onFinish() {
        broughtBack = false;
    }
}
