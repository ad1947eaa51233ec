package com.melrevik.ui.mustappdialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.melrevik.os.ActivityLifecycleManager;

import java.util.List;

/**
 * Shows the refined (must-have) apps dialog over the activity in front.
 */
public class MustAppDialog {

    private static final String TAG = "must_app_dialog";

    public void show(Context context) {
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : topActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        try {
            new RefinedAppFragment().show(activity.getSupportFragmentManager(), TAG);
        } catch (IllegalStateException e) {
            // the activity already saved its state
            e.printStackTrace();
        }
    }

    private static FragmentActivity topActivity() {
        List<Activity> started = ActivityLifecycleManager.getInstance().getStartedActivities();
        if (started == null || started.isEmpty()) {
            return null;
        }
        Activity top = started.get(started.size() - 1);
        return top instanceof FragmentActivity ? (FragmentActivity) top : null;
    }
}
