/*
 * Keeps one DownloadNotification per task id in a static map. Every access is guarded by
 * synchronizing on the map itself. getOrCreate builds a new notification, with the next
 * IdGenerator id, the first time it sees a task id; DownloadNotification.cancel calls remove.
 */
package com.app.cache;

import android.text.TextUtils;

import java.util.HashMap;

public class DownloadNotificationManager {

    private static final HashMap<String, DownloadNotification> notifications = new HashMap<>();

    public static DownloadNotification getOrCreate(String taskId) {
        // A null or empty task id returns null, so callers must check the result.
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }

        synchronized (notifications) {
            if (notifications.containsKey(taskId)) {
                return notifications.get(taskId);
            } else {
                DownloadNotification notification = new DownloadNotification(
                    IdGenerator.getInstance().nextId(), taskId);
                notifications.put(taskId, notification);
                return notification;
            }
        }
    }

    public static void remove(DownloadNotification notification) {
        if (notification == null) {
            return;
        }

        synchronized (notifications) {
            // The entry is removed by task id, whichever instance is stored under it.
            notifications.remove(notification.getTaskId());
        }
    }


}
