package com.melrevik.os.daemon.processpull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Started in each process: a process of the pair starts the other side's service through its
 * receiver, so that either brings the other back.
 */
public class DaemonClient {
    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context context, String processName) {
        if (configurations == null || context == null || TextUtils.isEmpty(processName)) {
            return;
        }
        DaemonConfigurations.DaemonConfiguration persistent = configurations.persistentConfig;
        DaemonConfigurations.DaemonConfiguration assistant = configurations.assistantConfig;
        if (persistent != null && processName.equals(persistent.processName)) {
            pull(context, assistant);
        } else if (assistant != null && processName.equals(assistant.processName)) {
            pull(context, persistent);
        } else {
            // the main process brings up both
            pull(context, persistent);
            pull(context, assistant);
        }
    }

    private static void pull(Context context, DaemonConfigurations.DaemonConfiguration target) {
        if (target == null || TextUtils.isEmpty(target.receiverName)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), target.receiverName));
        intent.putExtra(PullReceiverBase.EXTRA_SERVICE, target.serviceName);
        context.sendBroadcast(intent);
    }
}
