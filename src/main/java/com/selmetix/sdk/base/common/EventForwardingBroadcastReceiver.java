package com.selmetix.sdk.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selmetix.sdk.base.models.BaseAdUnit;

/**
 * Hands the ad page's broadcasts of one ad (matched by its broadcast id) to the loader's listener.
 */
public class EventForwardingBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_AD_FAILED = "com.selmetix.action.ad.failed";
    public static final String EXTRA_BROADCAST_ID = "broadcastIdentifier";
    public static final String EXTRA_ERROR = "error";

    private final BaseAdUnit adUnit;
    private final AdLoadListener listener;
    private final long broadcastId;
    private Context context;

    public EventForwardingBroadcastReceiver(BaseAdUnit adUnit, AdLoadListener listener, long broadcastId) {
        this.adUnit = adUnit;
        this.listener = listener;
        this.broadcastId = broadcastId;
    }

    public void register(BroadcastReceiver receiver, Context context) {
        this.context = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_AD_FAILED));
    }

    public void unregister(BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || listener == null
                || intent.getLongExtra(EXTRA_BROADCAST_ID, -1) != broadcastId) {
            return;
        }
        if (ACTION_AD_FAILED.equals(intent.getAction())) {
            listener.onLoadFailed(adUnit, intent.getStringExtra(EXTRA_ERROR));
        }
    }
}
