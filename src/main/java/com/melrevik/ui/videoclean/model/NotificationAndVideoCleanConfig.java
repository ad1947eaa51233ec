package com.melrevik.ui.videoclean.model;

/**
 * The server switches of notification and video cleaning; notification 1 turns the
 * notification cleaning entry on.
 */
public class NotificationAndVideoCleanConfig {
    public int notification;
}
