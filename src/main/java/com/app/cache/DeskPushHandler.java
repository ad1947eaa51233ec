package com.app.cache;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.melrevik.library.util.interfaces.TaskFinishListener;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.init.TaskService;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.targetsdk.NotificationHelper;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.NetworkUtils2;
import com.galdetix.magician.api.RCompat;
import com.melrevik.util.notificationmanage.NotificationHandleService;

/**
 * Desktop pushes: a push that carries a desk image (imgUrlDesk) is shown while the user is outside
 * the app, as a notification with the large picture. {@link #handle} hands the push to TaskService,
 * which calls {@link #showHomePic} and keeps running until the picture is loaded and shown.
 */
public final class DeskPushHandler {

    private static final String EXTRA_PUSH_INFO = "com.melrevik.extra.push_info";
    /** Ids 520..522 rotate, apart from the template pushes' 512..514. */
    private static final int FIRST_NOTIFICATION_ID = 520;
    private static final int NOTIFICATION_ID_COUNT = 3;
    private static int lastNotificationId = FIRST_NOTIFICATION_ID - 1;

    private DeskPushHandler() {
    }

    /** Starts the desk push of info; pushes without a desk image, or with pushes off, are dropped. */
    public static void handle(PushInfo info) {
        Context context = ActivityLifecycleManager.getContext();
        if (info == null || context == null || TextUtils.isEmpty(info.imgUrlDesk)
                || !SettingUtils.isPushEnabled(context)) {
            return;
        }
        try {
            Intent intent = new Intent(context, TaskService.class);
            intent.setAction(TaskService.ACTION_SHOW_HOME_PIC);
            intent.putExtra(EXTRA_PUSH_INFO, info);
            context.startService(intent);
        } catch (Exception e) {
            // Starting a service from the background can be refused; the push is then shown here.
            showHomePic(info, null);
        }
    }

    /**
     * Loads the desk image and posts it; listener is told in every case once the work is over.
     * Nothing is shown while a screen of the app is in front.
     */
    public static void showHomePic(final PushInfo info, final TaskFinishListener listener) {
        if (info == null || TextUtils.isEmpty(info.imgUrlDesk) || ApplicationUtils.isAppForeground()) {
            finish(listener);
            return;
        }
        try {
            ImageRequest request = ImageRequest.fromUri(UriUtil.parseUriOrNull(info.imgUrlDesk));
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, "deskpush");
            dataSource.subscribe(new BitmapSubscriber() {
                @Override
                protected void onBitmapLoaded(Bitmap bitmap) {
                    try {
                        if (bitmap != null) {
                            // Fresco recycles its bitmap after this call, so a copy goes out.
                            post(info, bitmap.copy(Bitmap.Config.ARGB_8888, false));
                        }
                    } finally {
                        finish(listener);
                    }
                }

                @Override
                protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    finish(listener);
                }
            }, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            finish(listener);
        }
    }

    private static void post(PushInfo info, Bitmap picture) {
        Context context = ActivityLifecycleManager.getContext();
        if (context == null || picture == null) {
            return;
        }
        int notificationId = nextNotificationId();
        Intent click = new Intent("action.2345.jpush.template.title.fromnotifition");
        click.setClass(context, NotificationHandleService.class);
        click.putExtra("key_notification_id", notificationId);
        click.putExtra("com.melrevik.dingzhi.parcelable", info);
        click.putExtra("from_where", 122);
        click.putExtra("pushevent", "desktop_push_click_" + info.pushId);
        PendingIntent clickIntent = PendingIntent.getService(context, notificationId + 3, click,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(NotificationHelper.CHANNEL_ID_NORMAL);
        builder.setSmallIcon(RCompat.getHostIdentifier(context, NetworkUtils2.getSmallIconRes()))
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setTicker(info.title)
                .setLargeIcon(picture)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture)
                        .setBigContentTitle(info.title).setSummaryText(info.content))
                .setContentIntent(clickIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notificationId, builder.build());
            StatisticReporter.reportEventWithClient("desktop_push_show_" + info.pushId);
        }
    }

    private static synchronized int nextNotificationId() {
        lastNotificationId++;
        if (lastNotificationId >= FIRST_NOTIFICATION_ID + NOTIFICATION_ID_COUNT) {
            lastNotificationId = FIRST_NOTIFICATION_ID;
        }
        return lastNotificationId;
    }

    private static void finish(TaskFinishListener listener) {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
