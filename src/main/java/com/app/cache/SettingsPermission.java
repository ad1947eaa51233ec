package com.app.cache;

import android.app.Activity;
import android.content.Context;

import com.galdetix.epermission.callback.PermissionCallback;

/**
 * A permission the user switches on in the system settings (not a runtime permission).
 */
public abstract class SettingsPermission {

    protected Context context;

    public SettingsPermission(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Creates the request that reports to the callback; it answers at once when the permission is
     * already on.
     */
    public abstract Object createRequest(PermissionCallback callback);

    public abstract boolean isEnabled();

    /**
     * Tells the callback whether the permission is on, without opening anything.
     */
    public abstract void checkAndRequest(PermissionCallback callback);

    /**
     * Opens the settings page of this permission; the result arrives in the activity's
     * onActivityResult with requestCode.
     */
    public abstract void openSettings(Activity activity, int requestCode);
}
