package com.zendevan.manager;

import android.app.Activity;

import com.zendevan.LoadingDialogHelper;
import com.zendevan.UserCenterSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The login pages currently open, so the SDK can close them or move on from them.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Hides the loading dialog a login page may be showing.
     */
    public void hideLoginDialog() {
        LoadingDialogHelper.dismiss();
    }

    /**
     * Leaves the current login page for the other login page (account, phone code).
     */
    public void enterNextLoginPage() {
        Activity top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        UserCenterSDK.getInstance().enterOtherLoginPage(top);
        if (top != null) {
            top.finish();
        }
    }
}
