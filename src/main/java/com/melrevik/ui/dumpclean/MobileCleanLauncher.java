package com.melrevik.ui.dumpclean;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.dumpclean.main.SilverActivity;

/**
 * Opens the junk cleaning page from an entry such as the side menu.
 */
public class MobileCleanLauncher {

    public static void launch(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, SilverActivity.class));
    }
}
