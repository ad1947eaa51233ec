package com.melrevik.ui.base.pure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for every receiver while the process runs in safe mode (ActivityThreadHandlerHook
 * swaps the class name): takes the broadcast and does nothing.
 */
public class PureReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
