package com.galdetix.magician.loader.api;

import android.text.TextUtils;
import android.util.Log;

import com.galdetix.magician.api.MagicianAPI;
import com.galdetix.magician.listener.StatisticListener;

/**
 * Hands the framework's events and errors to the host's StatisticListener, if one is set.
 */
public class EventReporter2 {

    public static void reportEvent(String eventId, String event) {
        StatisticListener listener = MagicianAPI.getInstance().getStatisticListener();
        if (listener != null && !TextUtils.isEmpty(event)) {
            listener.onEvent(event);
        }
    }

    /** An action with an optional label and a value, sent as one event name. */
    public static void reportAction(String action, String label, String value) {
        StringBuilder event = new StringBuilder("magician_").append(action);
        if (!TextUtils.isEmpty(label)) {
            event.append('_').append(label);
        }
        if (!TextUtils.isEmpty(value)) {
            event.append('_').append(value);
        }
        reportEvent(MagicianConfig.STATISTIC_EVENT_ID, event.toString());
    }

    public static void reportError(String tag, Throwable throwable) {
        StatisticListener listener = MagicianAPI.getInstance().getStatisticListener();
        if (listener != null) {
            listener.onError(tag + ": " + Log.getStackTraceString(throwable));
        }
    }
}
