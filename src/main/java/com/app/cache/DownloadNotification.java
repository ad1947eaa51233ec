/*
 * Shows and updates one download's progress notification. The constructor creates the builder and,
 * on Android 8 and later, registers a low-importance channel. showStart posts the first
 * notification and stores the file name; updateProgress re-posts under the same id with a progress
 * bar; cancel removes the notification and drops this instance from DownloadNotificationManager's
 * map. Each instance keeps its own builder and id, so an update replaces the earlier notification
 * instead of adding a new one.
 */
package com.app.cache;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;

public class DownloadNotification {

    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Id given to both notify and cancel; posting again with it replaces the notification on
     * screen.
     */
    private final int notificationId;

    private final String taskId;

    private String fileName;

    /**
     * Stays null when the application is missing, and then showStart and updateProgress do
     * nothing.
     */
    private NotificationCompat.Builder builder;

    /**
     * Can be null even when the builder exists; in that case the builder is updated but nothing is
     * posted.
     */
    private NotificationManager notificationManager;

    public DownloadNotification(int notificationId, String taskId) {
        this.notificationId = notificationId;
        this.taskId = taskId;

        initNotification();
    }

    private void initNotification() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return;
        }

        Object obj = application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (obj instanceof NotificationManager) {
            notificationManager = (NotificationManager) obj;
        }

        // The channel id is the package name followed by "download", so every download shares one
        // channel.
        String channelId = application.getPackageName().concat("download");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(application, channelId);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
        } else {
            builder = new NotificationCompat.Builder(application, channelId);
        }
    }

    public void showStart(final String fileName) {
        if (builder == null) {
            return;
        }

        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return;
        }

        // The stored name is later used by updateProgress as the title.
        this.fileName = fileName;
        builder.setSmallIcon(R.drawable.main_download_black_24dp);
        builder.setTicker(application.getString(R.string.agentweb_trickter));
        builder.setContentTitle(application.getString(R.string.agentweb_file_download));
        builder.setContentText(application.getString(R.string.agentweb_coming_soon_download));
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);

        Notification notification = builder.build();
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public void updateProgress(int progress) {
        // With no stored name the title falls back to the generic download string. A name longer
        // than 20 characters keeps only its last 20 with "..." in front, so a 26-character name
        // loses its first 6 characters and its extension stays visible.
        String title = TextUtils.isEmpty(fileName) ?
            GameZoneSdk.getApplication().getString(R.string.agentweb_file_download) : fileName;
        if (title.length() > 20) {
            title = "..." + title.substring(title.length() - 20);
        }

        if (builder != null) {
            builder.setContentTitle(title);
            // progress is expected in the range 0 to 100, to match the maximum of 100 passed to
            // setProgress. The text shows it as, for example, "45%".
            builder.setContentText(GameZoneSdk.getApplication().getString(R.string.agentweb_current_downloading_progress, progress + "%"));
            builder.setProgress(100, progress, false);
            Notification notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Also removes this instance from the manager. A later getOrCreate with the same task id
     * therefore builds a new notification with a new id.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }

        DownloadNotificationManager.remove(this);
    }
}
