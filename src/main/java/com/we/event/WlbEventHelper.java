package com.we.event;

import android.content.Context;

import com.galdetix.env.ContextHolder;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

/**
 * Sends the ad SDK's events through the app's statistics client.
 */
public class WlbEventHelper {

    public static void postWlbEvent(String event) {
        Context context = ContextHolder.getContext();
        IWlbClient client = context == null ? null : WlbStatistic.getAppClient(context);
        if (client != null) {
            client.onEvent(event);
        }
    }
}
