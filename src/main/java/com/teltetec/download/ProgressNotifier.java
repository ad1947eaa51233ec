/*
 * Keeps one system notification for a single download, from a zero-progress entry posted at
 * construction through progress updates to completion, failure or removal. initNotification
 * creates the notification channel on Android O and later, then builds one
 * NotificationCompat.Builder and posts it. Every later method edits that same builder and reposts
 * it under the same notification id, so the shown entry is replaced rather than duplicated. The
 * finished flag, set by showCompleted, makes later updateProgress calls do nothing. When the real
 * total is unknown, progress is estimated against the fixed totalSize field and held at 96 percent
 * until completion.
 */
package com.teltetec.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.utils.ResourceUtils;

public class ProgressNotifier {
    private String title;
    /**
     * Every instance uses this same channel id, so all download notifications land in one channel.
     */
    private String channelId = "1";
    private NotificationChannel channel;
    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private int notificationId;
    /**
     * Fallback denominator, used only when updateProgress receives a non-positive total; the
     * parameter of the same name shadows it there, hence the this. prefix.
     */
    private long totalSize = 30712791;
    /**
     * Once true, updateProgress returns early, so a late update cannot pull a completed bar back
     * below 100.
     */
    private boolean finished = false;

    public ProgressNotifier(String title, int nid) {
        this.notificationId = nid;
        this.title = title;
        initNotification();
    }

    private void initNotification() {
        notificationManager = NotificationManagerCompat.from(StarNewsSdk.getContext());
        // initNotification runs once from the constructor, so channel is still null here; the
        // check mainly guards the API that exists only from O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel == null) {
            String channelName = ResourceUtils.getString(R.string.news2345_tips_notify_channel_name);
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // This local shadows the compat manager field; if the service lookup throws, the
            // exception is swallowed and the channel is not registered.
            NotificationManager notificationManager = null;
            try {
                notificationManager = (NotificationManager) StarNewsSdk.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            } catch (Exception e) {

            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Tapping the notification sends this broadcast; with request code 1 and
        // FLAG_UPDATE_CURRENT, all instances resolve to the same PendingIntent.
        Intent intent = new Intent("com.news2345_ACTION_DOWNLOAD_APP");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(StarNewsSdk.getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(StarNewsSdk.getContext(), channelId);
        // Only the first post alerts the user, so the frequent progress reposts update silently.
        builder.setOnlyAlertOnce(true);
        String defalutTitle = ResourceUtils.getString(R.string.news2345_tips_notify_title);
        // An empty or null title falls back to the default title string.
        if (TextUtils.isEmpty(title)) {
            title = defalutTitle;
        }
        // Starts as a determinate bar at 0 of 100 without auto-cancel, so a tap does not remove
        // the entry while the download runs.
        builder.setContentTitle(title).setSmallIcon(R.drawable.news2345_icon_notify).
                setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(false).setContentIntent(pendingIntent).setContentText(ResourceUtils.getString(R.string.news2345_tips_notify_content)).setProgress(100, 0, false);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }



    public void showCompleted() {
        finished = true;
        builder.setProgress(100, 100, false);
        String text = String.format(ResourceUtils.getString(R.string.news2345_download_progress), 100)
                + ResourceUtils.getString(R.string.news2345_download_progress_percent);
        builder.setContentText(text);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }


    public void updateProgress(long downloadedSize, long totalSize) {
        if (builder == null || notificationManager == null) {
            return;
        }
        if (finished){
            return;
        }
        // A non-positive total means the real size is unknown; progress is then estimated from the
        // fixed totalSize field, and nothing is posted while downloadedSize is also zero or
        // negative.
        if (totalSize <= 0) {
            // 下载尺寸无效
            if (downloadedSize> 0) {
                // Example: a downloadedSize of 15356395 gives 1535639500 / 30712791 = 49 after
                // integer division; anything above 96, including sizes beyond the fixed total, is
                // shown as 96, so the estimate never reads as complete.
                int percent = (int) (downloadedSize * 100 / this.totalSize);
                if (percent > 96){
                    builder.setProgress(100, 96, false);
                    String text = String.format(ResourceUtils.getString(R.string.news2345_download_progress), 96)
                            + ResourceUtils.getString(R.string.news2345_download_progress_percent);
                    builder.setContentText(text);
                    notification = builder.build();
                    notificationManager.notify(notificationId, notification);
                }else {
                    builder.setProgress(100, percent, false);
                    String text = String.format(ResourceUtils.getString(R.string.news2345_download_progress), percent)
                            + ResourceUtils.getString(R.string.news2345_download_progress_percent);
                    builder.setContentText(text);
                    notification = builder.build();
                    notificationManager.notify(notificationId, notification);
                }
            }
        }else {
            // The multiplication is done in long before the int cast; for example 5242880 of
            // 10485760 bytes gives 50, while the text shows the downloaded amount in megabytes
            // (5.0) instead of a percent.
            long progress = 100 * downloadedSize / totalSize;
            builder.setProgress(100, (int) progress, false);
            float sizeInMbytes = downloadedSize / 1024.0f / 1024.0f;
            String text = String.format(ResourceUtils.getString(R.string.news2345_downloaded_byte), sizeInMbytes);
            builder.setContentText(text);
            notification = builder.build();
            notificationManager.notify(notificationId, notification);
            // When the full size is reached, the notification just posted is removed at once.
            if (downloadedSize==totalSize){
                cancelNotification();
            }
        }

    }

    /**
     * Keeps the current progress bar and replaces only the content text with the failure message,
     * colored red over its whole length.
     */
    public void showFailed() {
        final String failTitle = ResourceUtils.getString(R.string.news2345_tips_notify_download_fail);
        SpannableStringBuilder sb = new SpannableStringBuilder(failTitle);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        sb.setSpan(foregroundColorSpan, 0, failTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setContentText(sb);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Removes the entry by id only; the builder and the finished flag stay as they are, so a later
     * update would post the notification again.
     */
    public void cancelNotification() {
        if (notificationManager==null){
            return;
        }
        notificationManager.cancel(notificationId);
    }
}
