package com.app.cache;

import android.app.Activity;
import android.content.Context;

import com.galdetix.epermission.callback.PermissionCallback;

/**
 * A request for a settings permission. If the permission is already on the callback hears it at
 * once; otherwise a host activity calls requestPermission to open the settings and dispatchResult
 * when it returns, and the permission is checked again.
 */
public abstract class SettingsRequest<P extends SettingsPermission> {

    protected final P permission;
    protected final Context context;
    protected PermissionCallback callback;

    public SettingsRequest(P permission) {
        this.permission = permission;
        this.context = permission != null ? permission.context : null;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Answers at once when the permission is on; otherwise waits for requestPermission.
     */
    public void requestIfReady() {
        if (permission != null && callback != null && permission.isEnabled()) {
            PermissionCallback c = callback;
            callback = null;
            c.onGranted();
        }
    }

    public abstract void requestPermission(Activity activity);

    /**
     * Called when the user returns from the settings; the permission is checked again.
     */
    public void dispatchResult(String[] permissions, int[] grantResults) {
        PermissionCallback c = callback;
        callback = null;
        if (c == null || permission == null) {
            return;
        }
        if (permission.isEnabled()) {
            c.onGranted();
        } else {
            c.onDenied();
        }
    }

    public void cancel() {
        callback = null;
    }
}
