package com.melrevik.ui.recall.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Pair;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.home.HomeNavigator;

import java.util.List;

/**
 * Opened from the notifications that call back a user who has not used the app for a while: opens
 * the home screen with the notification's extras. Also gives the texts of those notifications.
 */
public class UserRecallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        HomeNavigator.startHomeOrNavigation(this, intent, 3);
        finish();
    }

    /**
     * Number of installed apps whose caches the cleaner checks; only the user's own apps when
     * userAppsOnly is true.
     */
    public static int getCleanupCount(boolean userAppsOnly) {
        int count = 0;
        try {
            List<PackageInfo> packages = ActivityLifecycleManager.getContext().getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                boolean system = info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!userAppsOnly || !system) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Title and text of the notification that calls the user back to the task page.
     */
    public static Pair<CharSequence, CharSequence> getRecallTexts() {
        return new Pair<CharSequence, CharSequence>(
                ActivityLifecycleManager.getContext().getText(R.string.user_recall_xq_title),
                ActivityLifecycleManager.getContext().getText(R.string.user_recall_xq_content));
    }
}
