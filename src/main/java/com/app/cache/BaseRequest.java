package com.app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.callback.PermissionResultCallback;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.melrevik.os.ActivityLifecycleManager;

import java.util.List;

/**
 * A permission request: the permissions asked for and the listener told the result. Subclasses
 * say when the request is ready (requestIfReady), how a host activity asks the system
 * (requestPermission) and how the answer is handed on (dispatchResult).
 */
public abstract class BaseRequest<P> {

    protected final P permission;
    protected String[] requestedPermissions;
    protected PermissionResultCallback listener;

    public BaseRequest(P permission) {
        this.permission = permission;
    }

    /** Runs the request once it has what it needs. */
    public abstract void requestIfReady();

    /** Asks the system from the host activity. */
    public abstract void requestPermission(Activity activity);

    public abstract void cancel();

    /** The system's answer, in the order of the permissions asked for. */
    public abstract void dispatchResult(String[] permissions, int[] grantResults);

    /**
     * Asks through the permission module's invisible page, hosted by the app's screen in front.
     * Without such a screen the current state of each permission is the answer.
     */
    protected void execute() {
        Activity top = topActivity();
        if (top instanceof FragmentActivity && !top.isFinishing()) {
            PermissionItem item = new PermissionItem();
            item.permissions = requestedPermissions;
            final Context context = top.getApplicationContext();
            EPermission.requestPermission((FragmentActivity) top, new IPermissionCallback() {
                @Override
                public void onRequestPermissionResult(PermissionItem[] items, PermissionItem[] deniedItems, boolean granted) {
                    dispatchResult(requestedPermissions, currentResults(context));
                }
            }, item);
        } else {
            dispatchResult(requestedPermissions, currentResults(ActivityLifecycleManager.getContext()));
        }
    }

    private int[] currentResults(Context context) {
        int[] results = new int[requestedPermissions.length];
        for (int i = 0; i < requestedPermissions.length; i++) {
            boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (context != null
                    && ContextCompat.checkSelfPermission(context, requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return results;
    }

    private static Activity topActivity() {
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        if (manager == null) {
            return null;
        }
        List<Activity> resumed = manager.getResumedActivities();
        if (resumed == null || resumed.isEmpty()) {
            return null;
        }
        return resumed.get(resumed.size() - 1);
    }
}
