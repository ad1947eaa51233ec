package com.melrevik.os.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes: tasks waiting for Wi-Fi start, Wi-Fi-only tasks stop on mobile data.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        DownloadManager2.getInstance(context).onNetworkChanged();
    }
}
