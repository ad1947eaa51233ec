package com.galdetix.epermission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents into the system settings of permissions.
 */
public class MobilePermissionIntents {

    /** The app details settings page, where the permission can be granted by hand. */
    public static SettingsPage startAppSettings(Context context, String permission) {
        return new SettingsPage(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static class SettingsPage {
        private final Intent intent;

        SettingsPage(Intent intent) {
            this.intent = intent;
        }

        /** Opens the page; falls back to the settings home where the page is missing. */
        public void startActivity(Activity activity, int requestCode) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
            }
        }
    }
}
