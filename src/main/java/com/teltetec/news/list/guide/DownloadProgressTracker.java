package com.teltetec.news.list.guide;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.utils.ResourceUtils;

/**
 * Shows the progress of the guide app download in a notification; updates only when the percent
 * changes, and removes the notification when the download is complete.
 */
public class DownloadProgressTracker {

    private static final String CHANNEL_ID = "news2345_download";
    private static final int NOTIFICATION_ID = 2345;

    private int lastPercent = -1;

    public void reset() {
        lastPercent = -1;
    }

    public void update(long totalBytes, long currentBytes) {
        if (totalBytes <= 0) {
            return;
        }
        int percent = (int) (currentBytes * 100 / totalBytes);
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        NotificationManager manager = getManager();
        if (manager == null) {
            return;
        }
        Context context = StarNewsSdk.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.news2345_download)
                .setContentTitle(ResourceUtils.getString(R.string.news2345_tips_notify_title))
                .setContentText(String.format(ResourceUtils.getString(R.string.news2345_download_progress), percent)
                        + ResourceUtils.getString(R.string.news2345_download_progress_percent))
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void complete() {
        lastPercent = -1;
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private NotificationManager getManager() {
        Context context = StarNewsSdk.getContext();
        if (context == null) {
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    ResourceUtils.getString(R.string.news2345_tips_notify_channel_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }
}
