package com.melrevik.ui.notifyclean;

/**
 * Posted on the EventBus when the captured notifications change; removedCount is how many were
 * cleaned by that change (0 when some were added).
 */
public class NotificationCleanEvent {
    public int removedCount;
}
