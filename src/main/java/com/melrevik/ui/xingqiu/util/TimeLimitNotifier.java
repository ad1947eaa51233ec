/*
 * Opens the time-limited task web page and shows a one-shot push notification for it after a
 * delay. scheduleNotification starts a Timer whose task, on the timer's thread, reads the stored
 * title and icon URL, loads the icon if there is one, and calls sendPush. sendPush builds the
 * notification model, posts the system notification, hands off to deliverPush for the floating
 * banner and saved push record, then cancels the timer. The static timer and task fields are the
 * only scheduling state: while either is set isIdle is false, and scheduleNotification does
 * nothing while both are set.
 */
package com.melrevik.ui.xingqiu.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.gson.Gson;
import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.ScreenStateUtil;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.push.medium.NotificationData;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.push.model.JPushModel;
import com.melrevik.os.push.model.JPushModelFactory;
import com.melrevik.ui.base.activity.WebViewAppActivity;
import com.melrevik.ui.widget.FloatingNotification;
import com.melrevik.ui.xingqiu.model.ActivityContent;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.melrevik.util.notificationmanage.NotificationHandleService;
import com.app.cache.BitmapScaler;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DraweeImageLoader;
import com.app.cache.ThreadHelper;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

public class TimeLimitNotifier {

    private static final int INVALID_PUSH_ID = -1;
    private static final int PUSH_ICON_RES_ID = R.drawable.push_icon;

    /**
     * Decoded only when the push_icon drawable is not a BitmapDrawable, then reused by later
     * pushes.
     */
    private static Bitmap cachedIcon;

    private static Timer timer;
    private static TimerTask timerTask;

    public static void startXqTaskPage(boolean fromTimeLimit) {
        // URL and activity id come from the stored time-limit activity content; missing content or
        // an empty URL falls back to the default URL, with activity id 0 when content is missing.
        ActivityContent content = AppUtil.getTimeLimitActivityContent();
        String url = "";
        int activityId = 0;
        if (content != null) {
            url = content.url;
            activityId = content.activityId;
        }
        if (TextUtils.isEmpty(url)) {
            url = AppUtil.getTimeLimitDefaultUrl();
        }

        // The NEW_TASK flag lets the activity start from the context returned by getContext even
        // when that context is not an Activity.
        Intent intent = new Intent(ActivityLifecycleManager.getContext(), WebViewAppActivity.class)
                .putExtra("key_webview_type", 1)
                .putExtra("key_title", AppUtil.getTimeLimitTitle())
                .putExtra("key_ad_url", url)
                .putExtra("key_ad_url_source", 4)
                .putExtra("key_ad_post_url", true)
                .putExtra("key_time_limit_download_activity_id", activityId)
                .putExtra("key_from_xq_task_page", fromTimeLimit)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityLifecycleManager.getContext().startActivity(intent);
    }

    public static void scheduleNotification(long initialDelay) {
        // A pending timer is kept, so repeat calls before the notification fires neither restart
        // nor extend the delay; initialDelay is in milliseconds, as Timer.schedule takes it.
        if (timer == null || timerTask == null) {
            timer = new Timer();
            timerTask =  new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not the UI thread.
                    showTimeLimitNotification();
                }
            };
            timer.schedule(timerTask, initialDelay);

        }
    }
    public static boolean isIdle(){
       // Idle only when both fields are null, which holds at start and after sendPush has run
       // cancelTimer.
       if (timer != null || timerTask != null){
           return false;
       }
       return true;
    }

    /**
     * Clearing both fields is what lets a later scheduleNotification create a fresh timer;
     * Timer.cancel also ends the timer's thread, and purge drops cancelled tasks.
     */
    private static void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private static void showTimeLimitNotification() {
        Pair<String, String> info = AppUtil.getTimeLimitNotificationInfo();
        final String title;
        // An empty stored title falls back to the time_limit_download_notification_title string;
        // an empty icon URL skips loading altogether.
        if (TextUtils.isEmpty(info.first)) {
            title = ActivityLifecycleManager.getContext().getString(R.string.time_limit_download_notification_title);
        } else {
            title = info.first;
        }
        final String iconUrl = info.second;
        if (!TextUtils.isEmpty(iconUrl)) {
            DraweeImageLoader.loadBitmap(iconUrl, new BitmapSubscriber() {
                @Override
                protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
                    // A null or recycled bitmap, like a failed load, sends the push with no bitmap
                    // and the fixed resource icon URI, so sendPush substitutes the push_icon
                    // drawable for the notification image.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        sendPush(bitmap, iconUrl, title);
                    } else {
                        sendPush(null, "res:///2130838276", title);
                    }
                }

                @Override
                protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    sendPush(null, "res:///2130838276", title);
                }
            });
        } else {
            sendPush(null, "res:///2130838276", title);
        }
    }

    /**
     * Fills a PushInfo with fixed push, style and action ids, resolves a usable bitmap, builds and
     * posts the notification, then passes it on for the banner and saved record.
     */
    private static void sendPush(Bitmap icon, String iconUrl, String title) {
        PushInfo info = new PushInfo();
        info.pushId = INVALID_PUSH_ID;
        info.isYybPush = 0;
        info.styleId = 11;
        info.actionId = 18;
        info.urlIcon = iconUrl;
        info.title = title;

        // Without a usable bitmap the push_icon drawable is used: its bitmap is taken directly
        // when it is a BitmapDrawable, otherwise the resource is decoded once and cached in
        // cachedIcon.
        if (icon == null || icon.isRecycled()) {
            Drawable drawable = ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), PUSH_ICON_RES_ID);
            if (drawable instanceof BitmapDrawable) {
                icon = ((BitmapDrawable) drawable).getBitmap();
            } else {
                if (cachedIcon == null) {
                    cachedIcon = BitmapFactory.decodeResource(ActivityLifecycleManager.getContext().getResources(),
                            R.drawable.push_icon);
                }
                icon = cachedIcon;
            }
        }
        JPushModel jPushModel = buildPushModel(icon, info);
        if (jPushModel == null) return;

        AppNotificationManager.getInstance(ActivityLifecycleManager.getContext()).showPushNotification(
                new NotificationData().fromModel(jPushModel));

        deliverPush(info, jPushModel);

        // pushId is INVALID_PUSH_ID here, so the reported event name is push_show_-1.
        StatisticReporter.reportEventWithClient("push_show_" + info.pushId);

        // The timer is cleared only after the notification is posted, and any error from
        // cancelling is swallowed so it cannot propagate out of the send.
        try {
            cancelTimer();
        } catch (Throwable e) {

        }
    }

    /**
     * Builds the model for the title-only layout: scaled icon, title text and colour, hidden
     * content, time and button views, white background, and intents for the banner click, the
     * notification tap and dismissal.
     */
    private static JPushModel buildPushModel(final Bitmap icon, final PushInfo pushInfo) {
        if (pushInfo == null) return null;

        final JPushModel jPushModel = JPushModelFactory.create();
        int appNotificationId = jPushModel.getLastNotificationId();
        // Notification ids cycle through 512, 513 and 514: a last id of 511 or 514 gives 512, 512
        // gives 513, and 513 gives 514.
        if (appNotificationId < 512 || appNotificationId >= 514) {
            appNotificationId = 512;
        } else {
            ++appNotificationId;
        }
        jPushModel.setNotificationId(appNotificationId);
        jPushModel.setStyleId(pushInfo.styleId);
        jPushModel.setViewParams(new Pair<>(ActivityLifecycleManager.getContext().getPackageName(),
                R.layout.notification_jpush_template_title_layout));
        jPushModel.setTicker(pushInfo.title);
        // The icon is scaled to a square 48 dp on each side, converted to pixels for the current
        // screen.
        int iconWidth = DensityUtil2.dp2px(ActivityLifecycleManager.getContext(), 48.0F);
        int iconHeight = iconWidth;
        jPushModel.setViewBitmap(new Pair<>(R.id.iv_jpush_icon, BitmapScaler.scale(
                icon, iconWidth, iconHeight)));
        jPushModel.putViewText(R.id.tv_title, pushInfo.title);
        jPushModel.putViewVisibility(R.id.tv_content, View.GONE);
        jPushModel.putViewVisibility(R.id.tv_time, View.GONE);
        jPushModel.putViewVisibility(R.id.check_out, View.GONE);
        Resources resources = ActivityLifecycleManager.getContext().getResources();
        int bgColor = resources.getColor(android.R.color.white);
        jPushModel.setViewBackground(new Pair<>(R.id.notification_root, bgColor));
        jPushModel.putTextColor(R.id.tv_title, resources.getColor(R.color.detail_downloading));

        Intent intent = new Intent("action.2345.jpush.template.title.fromnotifition");
        intent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
        intent.putExtra("key_notification_id", jPushModel.getNotificationId());
        intent.putExtra("com.melrevik.dingzhi.parcelable", pushInfo);
        intent.putExtra("key_notification_from_topbanner", true);
        // The click intent is a copy taken while the top-banner flag is true; the original is then
        // set to false for the notification tap, so the banner and the system notification reach
        // NotificationHandleService with different flags.
        jPushModel.setClickIntent(new Intent(intent));

        intent.putExtra("key_notification_from_topbanner", false);
        // Request codes id+3 and id-3 give each notification id its own content and delete
        // PendingIntents; for ids 512 to 514 that is 515 to 517 and 509 to 511, which do not
        // overlap. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(ActivityLifecycleManager.getContext(),
                jPushModel.getNotificationId() + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        jPushModel.setContentIntent(pendingIntent);

        intent = new Intent("action.2345.jpush.canceled.fromnotification");
        intent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
        intent.putExtra("pushId", pushInfo.pushId);
        pendingIntent = PendingIntent.getService(ActivityLifecycleManager.getContext(),
                jPushModel.getNotificationId() - 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        jPushModel.setDeleteIntent(pendingIntent);
        return jPushModel;
    }

    /**
     * Three cases by screen and app state: screen on with the app in the background shows a
     * floating banner, screen off records the notification id on the push info, and screen on with
     * the app in the foreground does neither.
     */
    private static void deliverPush(final PushInfo pushInfo, final JPushModel jPushModel) {
        if (pushInfo == null || jPushModel == null ) {
            return;
        }

        boolean isScreenOn = ScreenStateUtil.isScreenOn();
        if (isScreenOn && !ApplicationUtils.isForeground()) {
            // Posted to the UI thread because this can be reached from the timer thread; the
            // banner title is read back from the model's tv_title text set in buildPushModel.
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new FloatingNotification.Builder(ActivityLifecycleManager.getContext())
                            .setIcon(pushInfo.urlIcon)
                            .setTitle((CharSequence) jPushModel.getViewText().get(R.id.tv_title))
                            .setClickIntent(jPushModel.getClickIntent())
                            .setPushId(pushInfo.pushId)
                            .build()
                            .show();
                }
            });
        } else if (!isScreenOn) {
            pushInfo.notificationId = jPushModel.getNotificationId();
        }
        // Saved in every case that gets here, after any notificationId update, so a screen-off
        // push is stored with its id.
        AppUtil.saveLastPushInfo(new Gson().toJson(pushInfo));
    }
}
