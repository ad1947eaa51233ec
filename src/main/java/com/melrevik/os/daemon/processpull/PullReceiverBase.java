package com.melrevik.os.daemon.processpull;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts the service named in the broadcast, in the receiver's own process.
 */
abstract class PullReceiverBase extends BroadcastReceiver {
    static final String EXTRA_SERVICE = "daemon_service";

    @Override
    public void onReceive(Context context, Intent intent) {
        String service = intent == null ? null : intent.getStringExtra(EXTRA_SERVICE);
        if (TextUtils.isEmpty(service)) {
            return;
        }
        try {
            context.startService(new Intent().setComponent(new ComponentName(context.getPackageName(), service)));
        } catch (Exception e) {
            // background start not allowed on this system
            e.printStackTrace();
        }
    }
}
