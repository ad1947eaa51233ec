package com.galdetix.epermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * An invisible page that asks the system for runtime permissions and hands the answer back.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x2345;

    /** Told the permissions and whether each was granted. */
    interface ResultListener {
        void onResult(String[] permissions, int[] grantResults);
    }

    private static ResultListener pendingListener;

    static void request(Context context, String[] permissions, ResultListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(permissions == null ? new String[0] : permissions, null);
            return;
        }
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            deliver(permissions, grantResults);
        }
    }

    /** Null results mean all granted (systems before runtime permissions). */
    private void deliver(String[] permissions, int[] grantResults) {
        ResultListener listener = pendingListener;
        pendingListener = null;
        if (grantResults == null) {
            grantResults = new int[permissions.length];
        }
        if (listener != null) {
            listener.onResult(permissions, grantResults);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
