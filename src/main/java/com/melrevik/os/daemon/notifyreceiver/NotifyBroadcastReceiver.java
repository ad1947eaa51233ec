package com.melrevik.os.daemon.notifyreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrevik.os.CoreService;

/**
 * System wake-ups (boot, unlock, power): brings the resident notification back through
 * CoreService.
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, CoreService.class);
        service.setAction(CoreService.ACTION_NOTIFICATION_INFO);
        try {
            context.startService(service);
        } catch (Exception e) {
            // background start not allowed on this system
            e.printStackTrace();
        }
    }
}
