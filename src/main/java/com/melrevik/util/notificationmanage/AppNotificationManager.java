/*
 * Builds and posts the app's status-bar notifications: custom RemoteViews layouts for update,
 * push, download, install, hot-update, clean and recall messages, and plain title/text
 * notifications through the nested NotificationBuilder. The install, hot-update, download, clean
 * and recall layouts are tinted from titleColor, contentColor and defaultBackground.
 * refreshColors, or one of the lazy getters, fills these by rendering a throwaway system
 * notification and reading its text colors. Both posting paths, notifyById and postNotification,
 * skip the post while HomeNavigator.isFlagPending() is true. Click and dismiss intents built in
 * this class target NotificationHandleService, with an action string and often a "pushevent" extra
 * naming a statistics event.
 */
package com.melrevik.util.notificationmanage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.app.cache.NotificationContent;
import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.SilentInstaller;
import com.melrevik.os.push.medium.NotificationData;
import com.melrevik.os.root.RootManager;
import com.melrevik.targetsdk.NotificationHelper;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.recall.view.UserRecallActivity;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DateUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.notificationmanage.data.AppUpdateData;
import com.galdetix.magician.api.RCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton. Each show method builds one Notification and posts it under a fixed id
 * from the constants below. Showing again with the same id replaces the earlier notification
 * instead of adding a second one.
 */
public class AppNotificationManager {

    /**
     * Notification ids are passed to NotificationManager.notify and cancel. cancelUsbNotification
     * removes this one later through cancelNotification.
     */
    public final static int USB_NOTIFICATION_ID = 0x00000004;

    public static final int EXTRA_FLAG_8 = 0x00000008;

    public static final int EXTRA_FLAG_16 = 0x00000010;

    public static final int EXTRA_FLAG_17 = 0x00000011;

    public static final int EXTRA_FLAG_32 = 0x00000020;

    public static final int EXTRA_FLAG_64 = 0x00000040;

    public static final int EXTRA_FLAG_128 = 0x00000080;

    /**
     * Both showCleanFoundNotification and showUserRecallCleanupNotification post under this id, so
     * whichever is shown last replaces the other.
     */
    public final static int CLEAN_NOTIFICATION_ID = 0x00000100;

    public static final int EXTRA_FLAG_512 = 0x00000200;

    public static final int EXTRA_FLAG_2048 = 0x00000800;

    public static final int EXTRA_FLAG_4096 = 0x00001000;

    public static final int EXTRA_FLAG_8192 = 0x00002000;

    public static final int EXTRA_FLAG_16384 = 0x00004000;

    /**
     * This is 16386. createDownloadIntent adds one, so the finished-download click intent uses
     * request code 16387, while the paused one (0x4001) uses 16386.
     */
    public final static int DOWNLOAD_FINISH_NOTIFICATION_ID = 0x00004002;

    public final static int RANK_UP_NOTIFICATION_ID = 0x00010000;

    public final static int OPEN_GAME_NOTIFICATION_ID = 0x00020000;

    /**
     * The vote and unread-news notifications share this id, so a new reply or vote replaces the
     * previous one on screen.
     */
    public final static int UNREAD_NEWS_NOTIFICATION_ID = 0x00040000;

    private static final String SERVICE_NAME = "NotificationManager";

    /**
     * Created lazily by getInstance() and kept for the life of the process.
     */
    private static AppNotificationManager instance;

    /**
     * The context from ActivityLifecycleManager.getContext() at construction. It is used for
     * strings, PendingIntents, view inflation and the AppCompatActivity check in refreshColors.
     */
    private Context context;

    /**
     * Cached manager used by postNotification and cancelNotificationById. notifyById looks up its
     * own manager on every call instead.
     */
    private NotificationManager notificationManager;

    /**
     * Sentinel text placed in the probe notification so that findTextColors can recognise the
     * title TextView by its text. contentKey plays the same role for the body text.
     */
    private final String titleKey = "title";

    private final String contentKey = "content";

    /**
     * Zero means the color has not been resolved. Each custom layout skips its setTextColor call
     * while the value is 0 and keeps the layout's own color.
     */
    private int titleColor = 0;

    private int contentColor = 0;

    /**
     * Stays true until refreshColors finds a title color close to black. When false, every tinted
     * layout paints its notification_root view white.
     */
    private boolean defaultBackground = true;

    /**
     * The system service is fetched once here, so notificationManager is ready before any post or
     * cancel.
     */
    private AppNotificationManager(Context context) {
        this.context = context;

        initNotificationManager();
    }

    /**
     * Delegates to getInstance(). The singleton is always built from
     * ActivityLifecycleManager.getContext().
     */
    public static AppNotificationManager getInstance(Context context) {
        return getInstance();
    }


    public static AppNotificationManager getInstance() {


        // The first call creates the instance and later calls reuse it.
        if(instance == null) {
            instance = new AppNotificationManager(ActivityLifecycleManager.getContext());
        }

        return instance;
    }

    /**
     * Posts a persistent notice: FLAG_ONGOING_EVENT | FLAG_NO_CLEAR (0x02 | 0x20 = 0x22) replaces
     * the built flags, so the user cannot swipe it away and only cancelUsbNotification removes it.
     * setLargeIcon(null) drops the launcher bitmap that createNotification decoded, and build2
     * then leaves the large icon unset.
     */
    public void showUsbConnectedNotification() {
        Intent intent = new Intent("action.2345.startmarket.fromnotification");
        intent.setClass(context, NotificationHandleService.class);
        NotificationBuilder builder = NotificationBuilder.createNotification(USB_NOTIFICATION_ID,
                "已通过USB连接电脑",
                "点击启动多特游戏盒子，免费获取海量资源",
                Integer.valueOf(R.drawable.ic_launcher), context).setFlags(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR).setAutoCancel2(false).setTicker2("已通过USB连接电脑").setLargeIcon((Bitmap)null).setContentIntent2(intent);
        postNotification(builder, null);
    }

    /**
     * Renders an AppUpdateData into its own layout. Images, HTML-parsed texts, visibilities, text
     * colors and an optional background color are copied from the data's keyed collections by
     * index. Every resource id first goes through RCompat.getHostIdentifier. A non-empty action
     * adds a delete intent that carries the event name.
     */
    private void showUpdateNotification(AppUpdateData data, String action, String event) {
        if(data == null) {
            return;
        }

        Pair<String, Integer> pair = data.getViewParams();

        // Returns without posting when there is no layout package name, or when there is nothing
        // to open on tap.
        if(pair == null || pair.first == null || data.getContentIntent() == null) {
            return;
        }


        RemoteViews rRemoteViews = new RemoteViews(pair.first, RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), pair.second));
        // The update_button view must exist in the layout named by pair.second, because its click
        // fires data.getClickableIntent() separately from the whole-notification content intent.
        rRemoteViews.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.update_button), data.getClickableIntent());

        for(int i = 0; i < data.getViewBitmap().size(); i++) {
            rRemoteViews.setImageViewBitmap(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getViewBitmap().keyAt(i)), data.getViewBitmap().valueAt(i));
        }

        for(int i = 0; i < data.getViewText().size(); i++) {
            // Update texts pass through Html.fromHtml so they can carry simple markup. The push
            // path in applyPushExtras sets its texts unparsed.
            rRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getViewText().keyAt(i)), Html.fromHtml(data.getViewText().valueAt(i)));
        }

        for(int i = 0; i < data.getViewVisibility().size(); i++) {
            rRemoteViews.setViewVisibility(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getViewVisibility().keyAt(i)), data.getViewVisibility().valueAt(i));
        }

        for(int i = 0; i < data.getTextColor().size(); i++) {
            rRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getTextColor().keyAt(i)), data.getTextColor().valueAt(i));
        }

        Pair<Integer, Integer> backgroundPair = data.getViewBackground();
        if(backgroundPair != null) {
            // The color is applied by reflection through setBackgroundColor on the view whose id
            // is backgroundPair.first.
            rRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), backgroundPair.first), "setBackgroundColor", backgroundPair.second);
        }

        NotificationCompat.Builder bd = NotificationHelper.createNotificationBuilder("normal");
        bd.setContent(rRemoteViews)
                .setAutoCancel(true)
                .setTicker(data.getTicker())
                .setContentIntent(data.getContentIntent())
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), NetworkUtils2.getSmallIconRes()));

        // The delete intent is attached only when an action is given. showSimpleUpdateNotification
        // passes null, so its dismissal reports nothing.
        if(!TextUtils.isEmpty(action)) {
            Intent canceledIntent = new Intent(action).setClass(context, NotificationHandleService.class).putExtra("pushevent", event);
            // Request code 0 with FLAG_UPDATE_CURRENT: a later PendingIntent with an equal intent
            // (same action and component, extras are not compared) reuses this one and overwrites
            // its "pushevent" extra.
            PendingIntent deletePendingIntent = PendingIntent.getService(context, 0, canceledIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            bd.setDeleteIntent(deletePendingIntent);
        }
        Notification noti = bd.build();
        // Assigning instead of OR-ing leaves FLAG_AUTO_CANCEL as the only flag, replacing whatever
        // the builder set.
        noti.flags = Notification.FLAG_AUTO_CANCEL;

        ApplicationUtils.setReservedNotification(noti, DataCenter.getInstance(ActivityLifecycleManager.getContext()).getIconColor());
        notifyById(data.getNotificationId(), noti);
    }

    public void showSimpleUpdateNotification(AppUpdateData data) {
        showUpdateNotification(data, null, null);
    }

    /**
     * The mode only selects the statistic names. For example, true posts with a dismiss event of
     * "notification_update_single_remove" and reports "notification_update_single_show". The show
     * event is reported even when showUpdateNotification returned early on incomplete data.
     */
    public void showUpdateNotificationByMode(AppUpdateData data, boolean isSingleUpgrade) {
        String showEvent;
        String cancelEvent;
        if (isSingleUpgrade) {
            showEvent = "notification_update_single_show";
            cancelEvent = "notification_update_single_remove";
        } else {
            showEvent = "notification_update_all_show";
            cancelEvent = "notification_update_all_remove";
        }
        showUpdateNotification(data, "action.2345.userrecallupgrade.canceled", cancelEvent);
        StatisticReporter.reportEvent(showEvent);
    }

    /**
     * Posts a push message at PRIORITY_MAX with the delete intent supplied by the data. It returns
     * silently without data, content intent, or layout package name.
     */
    public void showPushNotification(NotificationData data) {
        if(data == null || data.getContentIntent() == null) {
            return;
        }

        Pair<String, Integer> pair = data.getViewParams();
        if(pair == null || pair.first == null) {
            return;
        }

        RemoteViews rRemoteViews = new RemoteViews(pair.first, RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), pair.second));

        Pair<Integer, Bitmap> bp = data.getViewBitmap();
        // The bitmap is optional: a missing pair or a null bitmap leaves the layout's own image.
        if(bp != null && bp.second != null) {
            rRemoteViews.setImageViewBitmap(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), bp.first), bp.second);
        }

        // Only style 11 gets the background, check_out click, texts, text colors and visibilities.
        // Every other style shows the layout with at most the single bitmap.
        if (data.getStyleId() == 11) {
            applyPushExtras(rRemoteViews, data);
        }

        NotificationCompat.Builder bd = NotificationHelper.createNotificationBuilder("normal");
        bd.setContent(rRemoteViews)
                .setAutoCancel(true)
                .setTicker(data.getTicker())
                .setContentIntent(data.getContentIntent())
                .setDeleteIntent(data.getDeleteIntent())
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), NetworkUtils2.getSmallIconRes()));
        Notification noti = bd.build();
        noti.flags = Notification.FLAG_AUTO_CANCEL;

        notifyById(data.getNotificationId(), noti);
    }

    /**
     * Applies the style-11 extras onto an already created RemoteViews. Texts are set as given,
     * without HTML parsing. The check_out button is wired only when a clickable intent exists.
     */
    private void applyPushExtras(RemoteViews views, NotificationData data) {
        if (views == null) {
            return;
        }
        if (data == null) {
            return;
        }
        Pair<Integer, Integer> backgroundPair = data.getViewBackground();
        if (backgroundPair != null) {
            views.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), backgroundPair.first), "setBackgroundColor", backgroundPair.second);
        }
        if (data.getClickableIntent() != null) {
            views.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.check_out), data.getClickableIntent());
        }
        for (int i = 0; i < data.getViewText().size(); i++) {
            views.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getViewText().keyAt(i)), data.getViewText().valueAt(i));
        }
        for (int i = 0; i < data.getTextColor().size(); i++) {
            views.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getTextColor().keyAt(i)), data.getTextColor().valueAt(i));
        }
        for (int i = 0; i < data.getViewVisibility().size(); i++) {
            views.setViewVisibility(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), data.getViewVisibility().keyAt(i)), data.getViewVisibility().valueAt(i));
        }
    }

    /**
     * Posts through a NotificationManager looked up from the lifecycle context on each call. The
     * post is dropped while HomeNavigator.isFlagPending() is true, and any Throwable thrown by
     * notify is swallowed, so a failed post leaves no trace.
     */
    private void notifyById(int id, Notification noti) {
        if(noti == null ) {
            return;
        }

        if(HomeNavigator.isFlagPending()) {
            return;
        }

        NotificationManager nm = (NotificationManager) ActivityLifecycleManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if(nm != null) {
                nm.notify(id, noti);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the Notification without posting it, so the caller chooses the id. It is ongoing and
     * not auto-cancelled. Null comes back when content, its content intent, or its view params are
     * missing.
     */
    public Notification buildNotification(NotificationContent content) {
        if(content == null || content.getContentIntent() == null) {
            return null;
        }

        Pair<String, Integer> pair = content.getViewParams();

        if(pair == null) {
            return null;
        }

        // pair.first is the package whose layout pair.second is inflated.
        RemoteViews rRemoteViews = new RemoteViews(pair.first, RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), pair.second));

        for(int i = 0; i < content.getViewText().size(); i++) {
            rRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), content.getViewText().keyAt(i)), content.getViewText().valueAt(i));
        }

        for(int i = 0; i < content.getTextColor().size(); i++) {
            rRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), content.getTextColor().keyAt(i)), content.getTextColor().valueAt(i));
        }

        Pair<Integer, Integer> backgroundPair = content.getViewBackground();
        if(backgroundPair != null) {
            rRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), backgroundPair.first), "setBackgroundColor", backgroundPair.second);
        }

        NotificationCompat.Builder b = NotificationHelper.createNotificationBuilder("normal");
        b.setContent(rRemoteViews)
                .setAutoCancel(false)
                .setOngoing(true)
                .setTicker(content.getTicker())
                .setContentIntent(content.getContentIntent())
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), NetworkUtils2.getSmallIconRes()));

        return b.build();
    }

    public static final int DOWNLOAD_PAUSED_NOTIFICATION_ID = 0x00004001;

    /**
     * value is formatted into download_paused_title and parsed as HTML, and resid is both the body
     * text and the selector for the statistic pair. For example, R.string.item_net_error reports
     * "notifcation_downloadpause0_show" and wires "..._downloadpause0_click". Any resid other than
     * the two checked here posts and reports nothing, even though the titles were built.
     */
    public void showDownloadPaused(int value, int resid) {
        CharSequence[] titles = {
                Html.fromHtml(context.getString(R.string.download_paused_title, value)),
                ActivityLifecycleManager.getContext().getString(resid)
        };

        if(R.string.item_net_error == resid) {
            StatisticReporter.reportEvent("notifcation_downloadpause0_show");
            showDownloadNotification(titles, AppNotificationManager.DOWNLOAD_PAUSED_NOTIFICATION_ID, "notifcation_downloadpause0_click");
        } else if(R.string.download_paused_content == resid) {
            StatisticReporter.reportEvent("notifcation_downloadpause1_show");
            showDownloadNotification(titles, AppNotificationManager.DOWNLOAD_PAUSED_NOTIFICATION_ID, "notifcation_downloadpause1_click");
        }
    }


    /**
     * True when the silent installer runs in super mode, or when the AUTO_INSTALL setting is on
     * and the device is rooted. The && skips the root check when the setting is off.
     */
    private boolean isNotificationBlocked() {
        boolean isSuperMode = SilentInstaller.getInstance().isSuperMode();
        boolean isAutoInstall = SettingUtils.getSetting(context, SettingUtils.SETTING.AUTO_INSTALL, false) && RootManager.getInstance().isRooted();
        return isSuperMode || isAutoInstall;
    }

    /**
     * Summarises finished downloads. Nothing is posted when isNotificationBlocked() is true or
     * when getPendingDownloads() returns an empty map.
     */
    public void showDownloadCompleted() {
        if (isNotificationBlocked()){
            return;
        }
        CharSequence[] titles = null;

        LinkedHashMap<String, DownloadTask> filePaths = getPendingDownloads();
        int size = filePaths.size();
        if(size < 1) {
            return ;
        }
        CharSequence title;
        String content = joinDownloadNames(filePaths);

        // With one download, the title is its name plus a fixed suffix and the body is a fixed
        // prompt. With, say, 3 downloads, the title is download_completed_title formatted with 3
        // and the body is the joined names.
        if(size == 1) {
            title = content  + "下载成功";
            content = "点击查看";
        } else {
            // If the format string fails, the title falls back to an empty string and the
            // notification is still posted.
            try {
                title = Html.fromHtml(context.getString(R.string.download_completed_title, size));
            } catch (Exception e) {
                title = "";
                e.printStackTrace();
            }

        }
        titles = new CharSequence[]{title, content};
        showDownloadNotification(titles, DOWNLOAD_FINISH_NOTIFICATION_ID, "notifcation_downloadfinish_click");

        StatisticReporter.reportEvent("notifcation_downloadfinish_show");
    }

    /**
     * Joins download names for display; a null or empty map gives "". A single entry yields just
     * its name. Several entries are read from last to first and joined with the full-width comma,
     * so an insertion order A, B, C reads "C，B，A".
     */
    public String joinDownloadNames(Map<String, DownloadTask> filePaths) {
        String title = "";
        if (filePaths == null || filePaths.size() < 1) {
            return "";
        }
        if (filePaths.size() == 1) {
            ArrayList<String> packageNameList = new ArrayList<String>(filePaths.keySet());
            if (packageNameList.size() > 0) {
                title = getDownloadName(filePaths.get(packageNameList.get(0)));
            }
        } else {
            List<Map.Entry<String, DownloadTask>> list = new ArrayList<Map.Entry<String, DownloadTask>>(filePaths.entrySet());
            // The ListIterator starts at list.size() and walks backwards, which reverses the map's
            // iteration order.
            for (ListIterator<Map.Entry<String, DownloadTask>> it = list.listIterator(list.size()); it.hasPrevious();) {
                Map.Entry<String, DownloadTask> entry = it.previous();
                DownloadTask downloadTask = entry.getValue();
                // An empty title is the signal for the first name, so a first name that is itself
                // empty makes the next name appear without a leading separator.
                if ("".equals(title)) {
                    title = getDownloadName(downloadTask);
                } else {
                    title = title + "，" + getDownloadName(downloadTask);
                }
            }
        }

        return title;
    }

    /**
     * Copies every finished task, keyed by URL, into a new LinkedHashMap in the download manager's
     * order. Tasks whose package-name hash appears in AppUtil.getWhitelistHashes are checked
     * further: those with an empty or missing file are dropped, and the rest are passed to
     * AppUtil.handleInstalledApp and kept.
     */
    private LinkedHashMap<String, DownloadTask> getPendingDownloads() {
        LinkedHashMap<String, DownloadTask> filePaths;
        Set<String> paths;
        List<String> previousApps;
        DownloadManager2 downloadManager = DownloadManager2.getInstance(context);
        paths = downloadManager.getFinishedTasks().keySet();
        previousApps = Arrays.asList(AppUtil.getWhitelistHashes(context));
        filePaths = new LinkedHashMap<String, DownloadTask>();
        for(String url : paths) {
            DownloadTask task = downloadManager.getFinishedTasks().get(url);
            filePaths.put(url, task);
            // The key compared is String.hashCode of the package name as lowercase hex without
            // padding. For example, the package name "a" hashes to 97 and gives "61".
            if (!previousApps.contains(Integer.toHexString(task.packageName.hashCode()))) {
                continue;
            }
            // The task was already put into the map above, so a listed task with no file on disk
            // has to be removed here.
            if (TextUtils.isEmpty(task.filePath) || !(new File(task.filePath).exists())) {
                filePaths.remove(url);
                continue;
            }
            AppUtil.handleInstalledApp(context, task.packageName);
        }
        return filePaths;
    }

    public static final int INSTALL_SUCCESS_NOTIFICATION_ID = 0x00004003;

    /**
     * Shows an "installed" card with the app's icon and two tap targets. Both carry the package
     * name and send "action.2345.open.app" to NotificationHandleService. The method returns early
     * for a null task or when AppUtil.isInstallNoticeSuppressed says so.
     */
    public void showInstallSuccess(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (AppUtil.isInstallNoticeSuppressed(context)) {
            return;
        }

        Intent openintent = new Intent("action.2345.open.app");
        openintent.setClass(context, NotificationHandleService.class);
        openintent.putExtra("package_name", task.packageName);
        openintent.putExtra("pushevent", "notifcation_install_click");
        // The two intents are equal for PendingIntent matching because extras are ignored.
        // Distinct request codes 0 and 1 keep them as separate PendingIntents, so the whole-card
        // tap reports "notifcation_install_click" while the open_now button reports
        // "notifcation_install_open".
        PendingIntent pendOpenIntent = PendingIntent.getService(context, 0, openintent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent openNowIntent = new Intent(openintent);
        openNowIntent.putExtra("pushevent", "notifcation_install_open");
        PendingIntent openNowPendIntent = PendingIntent.getService(context, 1, openNowIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews rBigRemoteViews = new RemoteViews(context.getPackageName(),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.layout.install_success_notification));

        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_title), task.title);
        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_content), context.getString(R.string.install_success_content));
        if (titleColor != 0) {
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_title), titleColor);
        }
        if (contentColor != 0) {
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_content), contentColor);
        }
        if (!defaultBackground) {
            rBigRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }
        rBigRemoteViews.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.open_now), openNowPendIntent);

        // The icon is scaled to 48dp on each side in pixels. When no bitmap is returned, the
        // layout's default image stays.
        int iconSize = DensityUtil2.dpToPx(48.0F);
        Bitmap bitmap = SystemUtils.getScaledAppIcon(task.packageName, iconSize, iconSize);
        if(bitmap != null) {
            rBigRemoteViews.setImageViewBitmap(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.app_icon), bitmap);
        }

        NotificationCompat.Builder b2 = NotificationHelper.createNotificationBuilder("normal");
        b2.setContent(rBigRemoteViews)
                .setAutoCancel(true)
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), NetworkUtils2.getSmallIconRes()))
                .setContentIntent(pendOpenIntent);
        Notification noti2 = b2.build();
        noti2.flags = Notification.FLAG_AUTO_CANCEL;

        notifyById(INSTALL_SUCCESS_NOTIFICATION_ID, noti2);
        StatisticReporter.reportEvent("notifcation_install_show");

    }

    public static final int HOT_UPDATE_NOTIFICATION_ID = 0x00004004;

    /**
     * Reuses the install-success layout for a hot-update prompt whose taps send "action.suicide".
     * The open_now button's label is replaced with check_now.
     */
    public void showHotUpdateNotification() {
        Intent clickable = new Intent("action.suicide");
        clickable.setClass(context, NotificationHandleService.class);
        clickable.putExtra("pushevent", "hotupdate_notification_click");
        PendingIntent contentPendingIntent = PendingIntent.getService(context, 0, clickable, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent clickableNow = new Intent(clickable);
        // clickableNow copies clickable with the same extras. Only request code 1 makes it a
        // PendingIntent separate from the whole-card one, so both report
        // "hotupdate_notification_click".
        PendingIntent clickableNowPendingIntent = PendingIntent.getService(context, 1, clickableNow, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews rBigRemoteViews = new RemoteViews(context.getPackageName(),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.layout.install_success_notification));

        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_title),
                context.getString(R.string.hot_update_tips_title));
        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_content),
                context.getString(R.string.hot_update_tips_content));
        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.open_now),
                context.getString(R.string.check_now));
        if (titleColor != 0) {
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_title), titleColor);
        }
        if (contentColor != 0) {
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_content), contentColor);
        }
        if (!defaultBackground) {
            rBigRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }
        rBigRemoteViews.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.open_now), clickableNowPendingIntent);

        Bitmap bitmap = BitmapFactory.decodeResource(ActivityLifecycleManager.getContext().getResources(), R.drawable.ic_launcher);
        if(bitmap != null) {
            rBigRemoteViews.setImageViewBitmap(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.app_icon), bitmap);
        }

        NotificationCompat.Builder b2 = NotificationHelper.createNotificationBuilder("normal");
        b2.setContent(rBigRemoteViews)
                .setAutoCancel(true)
                .setOngoing(true)
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), NetworkUtils2.getSmallIconRes()))
                .setContentIntent(contentPendingIntent);
        // After build, the assignment leaves FLAG_AUTO_CANCEL as the only flag.
        Notification noti2 = b2.build();
        noti2.flags = Notification.FLAG_AUTO_CANCEL;

        notifyById(HOT_UPDATE_NOTIFICATION_ID, noti2);
        StatisticReporter.reportEventWithClient("hotupdate_notification_show");
    }

    /**
     * Picks a display name for a task. A package name beginning with "http" that contains ".apk"
     * yields the first '/'-separated segment containing ".apk". For example, a path ending in
     * "/files/game.apk" gives "game.apk". An http value without ".apk" is returned whole, and any
     * other package name, including null, gives task.title.
     */
    public String getDownloadName(DownloadTask task) {
        if(task == null) {
            return "";
        }
        String res = task.packageName;
        if(task.packageName != null && (task.packageName.startsWith("http") || task.packageName.startsWith("https"))) {
            if(task.packageName.contains(".apk")) {
                String[] array = task.packageName.split("/");
                for(String a : array) {
                    if(a.contains(".apk")) {
                        res = a;
                        return res;
                    }
                }
            }
        } else {
            res = task.title;
        }
        return res;
    }

    /**
     * Fills the shared download template from content[0] (title) and content[1] (body), so the
     * array needs at least two entries. The time view shows the current time as HH:mm. Tapping
     * fires createDownloadIntent for this id and event.
     */
    private void showDownloadNotification(CharSequence[] content, int notificationId, String event) {
        RemoteViews rBigRemoteViews = new RemoteViews(context.getPackageName(),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.layout.download_notification_template));

        if (titleColor != 0) {
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_title), titleColor);
        }
        if (contentColor != 0) {
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_content), contentColor);
            rBigRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_time), contentColor);
        }

        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_title), content[0]);
        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_content), content[1]);
        rBigRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_time), DateUtil.formatTime(System.currentTimeMillis(), "HH:mm"));
        if (!defaultBackground) {
            rBigRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }

        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("normal");
        builder.setContent(rBigRemoteViews)
                .setAutoCancel(true)
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), NetworkUtils2.getSmallIconRes()));

        PendingIntent pdIntent = createDownloadIntent(notificationId, event);

        builder.setContentIntent(pdIntent);

        Notification noti = builder.build();
        noti.flags = Notification.FLAG_AUTO_CANCEL;

        notifyById(notificationId, noti);
    }

    /**
     * Builds the tap intent for a download notification. The request code is id + 1, so the paused
     * (0x4001) and finished (0x4002) notifications get distinct PendingIntents.
     * FLAG_CANCEL_CURRENT discards an earlier one with the same code, so the newest event extra
     * always applies.
     */
    public PendingIntent createDownloadIntent(int id, String event) {
        Intent intent = new Intent("action.2345.download.fromnotifition");
        intent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);

        if(!TextUtils.isEmpty(event)) {
            try {
                intent.putExtra("pushevent", event);
            } catch (Throwable e) {}
        }

        return PendingIntent.getService(ActivityLifecycleManager.getContext(), id + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Shows a clean prompt under CLEAN_NOTIFICATION_ID. The entry action is wired both to the
     * whole notification and, through NotificationInfo, to the iv_clean view. The cancel action
     * fires when the notification is dismissed.
     */
    private void showCleanNotification(CharSequence content, String entryActionName, String cancelActionName) {
        RemoteViews rRemoteViews = new RemoteViews(context.getPackageName(),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.layout.notifition_clean));

        if (titleColor != 0) {
            rRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tv_clean_size), titleColor);
        }
        if (contentColor != 0) {
            rRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.text1), contentColor);
        }
        if (!defaultBackground) {
            rRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }

        rRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tv_clean_size), content);

        Intent clickable = new Intent(entryActionName).setClass(context, NotificationHandleService.class);
        NotificationInfo info = new NotificationInfo(R.id.iv_clean, clickable);
        ArrayList<NotificationInfo> infos = new ArrayList<NotificationInfo>();
        infos.add(info);

        Intent canceled = new Intent(cancelActionName).setClass(context, NotificationHandleService.class);
        PendingIntent canceledIntent = PendingIntent.getService(context, 0, canceled, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title is null and the fixed text is only the plain content. Because a content view
        // is set, build2 shows rRemoteViews as both the normal and the expanded view.
        NotificationBuilder builder = NotificationBuilder.create(CLEAN_NOTIFICATION_ID, null, "正在拖慢手机速度", context)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setAutoCancel2(true)
                .setContentIntent2(clickable)
                .setContentView(rRemoteViews)
                .setActions(infos).setDeleteIntent2(canceledIntent);
        postNotification(builder, null);
    }

    /**
     * content is inserted into clean_find_size, and the result is parsed as HTML before display.
     */
    public void showCleanFoundNotification(String content) {
        showCleanNotification(Html.fromHtml(context.getString(R.string.clean_find_size, content)),
                "action.2345.clean.fromnotifition", "action.2345.clean.canceled");
        StatisticReporter.reportEvent("notification_clean_interval");
    }

    /**
     * The count from UserRecallActivity.getCleanupCount(true) is formatted into the message, which
     * is then parsed as HTML.
     */
    public void showUserRecallCleanupNotification() {
        String content = context.getString(R.string.user_recall_cleanup_notification,
            UserRecallActivity.getCleanupCount(true));
        showCleanNotification(Html.fromHtml(content),
                "action.2345.userrecallcleanup.fromnotifition", "action.2345.userrecallcleanup.canceled");
        StatisticReporter.reportEvent("notification_clean_show");
    }

    public static final int USER_RECALL_XQ_NOTIFICATION_ID = 0x00008000;

    /**
     * Shows the recall task texts from UserRecallActivity.getRecallTexts() in a custom layout. The
     * tv_click view and the whole notification both send the "...fromnotifition" action with
     * "notification_xq_click". Dismissal sends "...canceled" with "notification_xq_remove".
     */
    public void showUserRecallXqNotification() {
        Pair<CharSequence, CharSequence> texts = UserRecallActivity.getRecallTexts();
        RemoteViews rRemoteViews = new RemoteViews(context.getPackageName(),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.layout.notification_user_recall_xq_task));

        if (titleColor != 0) {
            rRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tv_title), titleColor);
        }
        if (contentColor != 0) {
            rRemoteViews.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tv_content), contentColor);
        }
        if (!defaultBackground) {
            rRemoteViews.setInt(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }

        rRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tv_title), texts.first);
        rRemoteViews.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tv_content), texts.second);

        Intent clickable = new Intent("action.2345.userrecallxqtask.fromnotifition")
                .setClass(context, NotificationHandleService.class).putExtra("pushevent", "notification_xq_click");
        NotificationInfo info = new NotificationInfo(R.id.tv_click, clickable);
        ArrayList<NotificationInfo> infos = new ArrayList<NotificationInfo>();
        infos.add(info);

        Intent canceled = new Intent("action.2345.userrecallxqtask.canceled")
                .setClass(context, NotificationHandleService.class).putExtra("pushevent", "notification_xq_remove");
        PendingIntent canceledIntent = PendingIntent.getService(context, 0, canceled, PendingIntent.FLAG_UPDATE_CURRENT);

        // Both texts are also passed as plain title and content, converted with toString, so
        // texts.first and texts.second must be non-null.
        NotificationBuilder builder = NotificationBuilder.create(USER_RECALL_XQ_NOTIFICATION_ID, texts.first.toString(), texts.second.toString(), context)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setAutoCancel2(true)
                .setContentIntent2(clickable)
                .setContentView(rRemoteViews)
                .setActions(infos).setDeleteIntent2(canceledIntent);
        postNotification(builder, null);

        StatisticReporter.reportEvent("notification_xq_show");

    }

    /**
     * Posts a fixed layout with no title or text. Tapping sends "action.2345.rankup.notification",
     * and a "gameTime" show event is reported afterwards.
     */
    public void showRankUpNotification() {
        RemoteViews rRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notifition_layout_with_bg);
        Intent rankupIntent = new Intent(context, NotificationHandleService.class);
        rankupIntent.setAction("action.2345.rankup.notification");

        NotificationBuilder builder = NotificationBuilder.create(RANK_UP_NOTIFICATION_ID, null, null, context)
                .setFlags(Notification.FLAG_AUTO_CANCEL).setAutoCancel2(false)
                .setContentIntent2(rankupIntent)
                .setContentView(rRemoteViews);

        postNotification(builder, null);

        StatisticEvent event = new StatisticEvent.Builder().setActionId("show").setType("gameTime")
                .setPageName("notification").build();
        StatisticReporter.reportStatisticEvent(event);
    }

    /**
     * Composes one line from the bold name, an optional vote count and a good/bad label. For
     * example, a null title with voteNum 5 and upvote true gives "" + vote_num("5") + " " +
     * vote_good, with no bold span. voteNum 0 or 1 omits the count. bmp becomes the large icon.
     */
    public void showVoteNotification(final String title, int voteNum, boolean upvote, Bitmap bmp) {
        Intent openintent = new Intent(context, NotificationHandleService.class);
        openintent.setAction("action.2345.unread.news");
        String name = title == null ? "" :  title;
        String t = name;
        if(voteNum!=0&&voteNum!=1){
            t = t + ActivityLifecycleManager.getContext().getString(R.string.vote_num, voteNum+"");
        }
        t = t +" "+ ActivityLifecycleManager.getContext().getString(upvote? R.string.vote_good : R.string.vote_bad) ;

        SpannableString ss = new SpannableString(t);
        if(name.length() > 0) {
            // SPAN_INCLUSIVE_EXCLUSIVE bolds only characters 0 to name.length() - 1, so the
            // appended text keeps normal weight.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        NotificationBuilder builder = NotificationBuilder.create(UNREAD_NEWS_NOTIFICATION_ID, ss, "", context)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setAutoCancel2(false)
                .setContentIntent2(openintent)
                .setLargeIcon(bmp);

        postNotification(builder, null);

        StatisticEvent event = new StatisticEvent.Builder().setActionId("show").setType("message")
                .setPageName("notification").build();
        StatisticReporter.reportStatisticEvent(event);
    }

    /**
     * Shows "name replied" with the name bolded and content as body text. It shares
     * UNREAD_NEWS_NOTIFICATION_ID and the tap action with showVoteNotification.
     */
    public void showUnreadNewsNotification(final String title, final String content, Bitmap bmp) {
        Intent openintent = new Intent(context, NotificationHandleService.class);
        openintent.setAction("action.2345.unread.news");

        String name = title == null ? "" :  title;
        String t = name + " 回复了你";

        SpannableString ss = new SpannableString(t);
        if(name.length() > 0) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        NotificationBuilder builder = NotificationBuilder.create(UNREAD_NEWS_NOTIFICATION_ID, ss, content, context)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setAutoCancel2(false)
                .setContentIntent2(openintent)
                .setLargeIcon(bmp);

        postNotification(builder, null);

        StatisticEvent event = new StatisticEvent.Builder().setActionId("show").setType("message")
                .setPageName("notification").build();
        StatisticReporter.reportStatisticEvent(event);
    }


    /**
     * Posts the open-game prompt and reports its show event. Afterwards it resets AppUtil's
     * open-game flags and counter; this reset happens even when postNotification skipped the post.
     */
    public void showOpenGameUseStageNotification() {
        RemoteViews rRemoteViews = new RemoteViews(context.getPackageName(),
            R.layout.notification_layout_open_game_use_stage);
        Intent openintent = new Intent(context, NotificationHandleService.class);
        openintent.setAction("action.2345.open.usestage.notification");

        NotificationBuilder builder = NotificationBuilder.create(OPEN_GAME_NOTIFICATION_ID, null, null, context)
                .setFlags(Notification.FLAG_AUTO_CANCEL).setAutoCancel2(false)
                .setContentIntent2(openintent)
                .setContentView(rRemoteViews);

        postNotification(builder, null);

        StatisticEvent event = new StatisticEvent.Builder().setActionId("show").setType("gameTime")
                .setPosition("notification").setPageName("out").build();
        StatisticReporter.reportStatisticEvent(event);

        AppUtil.resetOpenGameFlags();
        AppUtil.resetOpenGameCounter();
    }

    public void cancelUsbNotification() {
        cancelNotification(USB_NOTIFICATION_ID);
    }

    public void cancelNotification(int id){
        cancelNotificationById(id, null);
    }

    /**
     * Builds and posts through the cached manager. It does nothing when the manager or builder is
     * missing or while HomeNavigator.isFlagPending() is true. Unlike notifyById, exceptions from
     * notify are not caught here.
     */
    private void postNotification(NotificationBuilder builder, String tag) {
        if (notificationManager == null || builder == null) {
            return;
        }
        if (HomeNavigator.isFlagPending()) {
            return;
        }
        notificationManager.notify(builder.id, builder.build2(context));
    }

    /**
     * Cancels by id alone, so only a notification posted without a tag is matched.
     */
    private void cancelNotificationById(int id, String tag) {
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(id);
    }

    /**
     * The lookup runs only when the field is still null.
     */
    private void initNotificationManager() {
        if(notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Mutable holder for notification settings. Its fields are boxed or reference types, so null
     * marks "not set", and build2 applies only the non-null ones. Instances come from
     * createNotification or create, and the setters return this for chaining.
     */
    public static class NotificationBuilder {

        private Context context;
        private Integer id;
        private CharSequence title;
        private CharSequence content;
        private Bitmap largeIcon;
        private Integer smallIcon;
        private String ticker;
        private String contentInfo;
        private Boolean autoCancel;
        private Intent contentIntent;
        private RemoteViews contentView;
        private ArrayList<NotificationInfo> actions;
        private ArrayList<NotificationInfo> extraActions;
        private Uri sound;
        private Integer flags;
        private PendingIntent deleteIntent;
        private NotificationCompat.Style style;

        private NotificationBuilder() {}

        /**
         * Delegates to createWithDefaults, so the small icon always comes from
         * NetworkUtils2.getSmallIconRes() and the launcher icon is decoded as the large icon.
         */
        public static NotificationBuilder createNotification(int id, CharSequence title, CharSequence content,
                                                             Integer smallIcon, Context cx) {

            return createWithDefaults(id, title, content, cx);
        }

        private static NotificationBuilder createWithDefaults(int id, CharSequence title, CharSequence content,
                                                              Context cx) {
            // A null context falls back to the lifecycle context, which the decode below needs for
            // resources.
            if(cx == null) {
                cx = ActivityLifecycleManager.getContext();
            }

            NotificationBuilder pref = new NotificationBuilder();
            pref.id = id;
            pref.title = title;
            pref.content = content;
            pref.smallIcon = NetworkUtils2.getSmallIconRes();
            pref.context = cx;
            pref.largeIcon = BitmapFactory.decodeResource(cx.getResources(), R.drawable.ic_launcher);

            return pref;
        }

        /**
         * Unlike createNotification, this sets no large icon and does not null-check cx. build2
         * later uses the context passed to it, not this field.
         */
        public static NotificationBuilder create(int id, CharSequence title, CharSequence content, Context cx) {
            NotificationBuilder pref = new NotificationBuilder();
            pref.id = id;
            pref.title = title;
            pref.content = content;
            pref.smallIcon = NetworkUtils2.getSmallIconRes();
            pref.context = cx;
            return pref;
        }

        public NotificationBuilder setTicker2(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public NotificationBuilder setContentInfo(String contentInfo) {
            this.contentInfo = contentInfo;
            return this;
        }

        public NotificationBuilder setContentView(RemoteViews contentView) {
            this.contentView = contentView;
            return this;
        }

        public NotificationBuilder setActions(ArrayList<NotificationInfo> actions) {
            this.actions = actions;
            return this;
        }

        public NotificationBuilder setExtraActions(ArrayList<NotificationInfo> actions) {
            this.extraActions = actions;
            return this;
        }

        public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public NotificationBuilder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public NotificationBuilder setContentIntent2(Intent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public NotificationBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public NotificationBuilder setAutoCancel2(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public NotificationBuilder setDeleteIntent2(PendingIntent intent) {
            this.deleteIntent = intent;
            return this;
        }

        public NotificationBuilder setStyle(NotificationCompat.Style style) {
            this.style = style;
            return this;
        }

        /**
         * Turns the set fields into a Notification. Actions are wired only when a custom content
         * view exists. The flags, if set, are applied after build() and overwrite what the builder
         * produced.
         */
        @SuppressLint("NewApi")
        private Notification build2(Context cx) {
            NotificationCompat.Builder notBuilder = null;

            notBuilder = NotificationHelper.createNotificationBuilder("normal");

            if(isSet(title)) notBuilder.setContentTitle(title);
            if(isSet(content)) notBuilder.setContentText(content);
            if(isSet(smallIcon)) notBuilder.setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), smallIcon));
            if(isSet(ticker)) notBuilder.setTicker(ticker);
            if(isSet(contentInfo)) notBuilder.setContentInfo(contentInfo);
            if(isSet(autoCancel)) notBuilder.setAutoCancel(autoCancel);
            // Request code 0 and flags 0: if an equal intent already has a PendingIntent, it is
            // reused with its old extras rather than the new ones.
            if(isSet(contentIntent)) notBuilder.setContentIntent(PendingIntent.getService(cx, 0, contentIntent, 0));
            if(isSet(largeIcon)) notBuilder.setLargeIcon(largeIcon);
            if(isSet(sound)) notBuilder.setSound(sound);

            // Each NotificationInfo ties a view id in contentView to its own intent. Without a
            // custom view, the actions list is ignored.
            if(isSet(actions) && actions.size() > 0) {
                int size = actions.size();
                if(contentView != null) {
                    for(int i = 0; i < size; i++) {
                        NotificationInfo info = actions.get(i);
                        // All action PendingIntents use request code 0, so they stay distinct only
                        // if their intents differ in action, data, component or categories.
                        PendingIntent pd = PendingIntent.getService(cx, 0, info.intent, 0);
                        contentView.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), info.notifyId), pd);
                    }
                }
            }

            if(isSet(contentView))
                notBuilder.setContent(contentView);

            if(isSet(deleteIntent))
                notBuilder.setDeleteIntent(deleteIntent);
            if(isSet(style))
                notBuilder.setStyle(style);

            Notification noti = notBuilder.build();

            // This replaces all flags. For example, the USB notice's 0x22 drops the auto-cancel
            // flag that setAutoCancel might have added.
            if(isSet(flags))
                noti.flags = flags;

            // on JELLY_BEAN and above the custom view is also used as the big content view
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                if(isSet(contentView)) {
                    noti.bigContentView = contentView;
                }

            return noti;
        }

        /**
         * Null is the only "unset" marker. Empty strings and 0 count as set.
         */
        private boolean isSet(Object obj) {
            return obj != null;
        }

    }

    /**
     * Whether the notifications keep the system background (false when the system text is dark,
     * then the custom layouts paint their root white).
     */
    public boolean useSystemBackground() {
        return defaultBackground;
    }

    /**
     * The system notification title color found by {@link #refreshColors()}, 0 when unknown.
     */
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * The system notification text color found by {@link #refreshColors()}, 0 when unknown.
     */
    public int getContentColor() {
        return contentColor;
    }

    /**
     * Detects the system notification text colors and stores them in titleColor and contentColor.
     * An AppCompatActivity context inflates the default layout; any other context renders a probe
     * notification. Any failure yields 0, 0.
     */
    public void refreshColors() {
        int[] colors;
        try {
            if (context instanceof AppCompatActivity) {
                colors = resolveAppCompatColors();
            } else {
                colors = resolveDefaultColors();
            }
        } catch (Throwable th) {
            // With titleColor 0, the check below is skipped and defaultBackground keeps its
            // previous value.
            colors = new int[] { 0, 0 };
        }
        titleColor = colors[0];
        contentColor = colors[1];
        if (titleColor != 0) {
            // For example, a black title (distance 0) sets defaultBackground false, so layouts
            // paint their root white. A white title (distance about 441.7) sets it true.
            defaultBackground = !isColorSimilar(Color.BLACK, titleColor);
        }
    }

    /**
     * Renders a notification whose title and text are the sentinel strings. It reads the title
     * color from android.R.id.title, then walks the view tree for the sentinels. A side left at 0
     * copies the other side.
     */
    private int[] resolveDefaultColors() {
        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("normal");
        builder.setContentTitle(titleKey);
        builder.setContentText(contentKey);
        Notification notification = builder.build();
        int[] colors = new int[] { 0, 0 };
        RemoteViews contentView;
        // From N (API 24) on, the content view comes from a fresh native builder via
        // createContentView. Before that, the compat notification's own contentView is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder nativeBuilder = new Notification.Builder(ActivityLifecycleManager.getContext());
            contentView = nativeBuilder.createContentView();
        } else {
            contentView = notification.contentView;
        }
        if (contentView == null) {
            return colors;
        }
        // Applying into a FrameLayout parent inflates the real views so their current text colors
        // can be read.
        View view = contentView.apply(context, new FrameLayout(context));
        ViewGroup layout = (ViewGroup) view;
        TextView titleView = (TextView) layout.findViewById(android.R.id.title);
        if (titleView != null) {
            colors[0] = titleView.getCurrentTextColor();
        }
        findTextColors(layout, colors);
        // For example, title 0xFF212121 found with content 0 gives content 0xFF212121. If both
        // sides are 0 they stay 0.
        if (colors[0] != 0 && colors[1] == 0) {
            colors[1] = colors[0];
        } else if (colors[0] == 0 && colors[1] != 0) {
            colors[0] = colors[1];
        }
        return colors;
    }

    /**
     * Depth-first search that takes the color of the first TextView whose text equals a sentinel,
     * for each slot still 0. The walk stops as soon as both slots are filled. A colors array whose
     * length is not 2 is ignored.
     */
    private void findTextColors(View view, int[] colors) {
        if (view == null || colors == null || colors.length != 2) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (colors[0] == 0 && titleKey.equals(text)) {
                colors[0] = textView.getCurrentTextColor();
            } else if (colors[1] == 0 && contentKey.equals(text)) {
                colors[1] = textView.getCurrentTextColor();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                findTextColors(child, colors);
                if (colors[0] != 0 && colors[1] != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Inflates the compat default layout by id and collects its TextViews. The largest text size
     * becomes the title color when android.R.id.title gave none, and the smallest becomes the
     * content color.
     */
    private int[] resolveAppCompatColors() {
        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("normal");
        Notification notification = builder.build();
        int[] colors = new int[] { 0, 0 };
        if (notification.contentView == null) {
            return colors;
        }
        int layoutId = notification.contentView.getLayoutId();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(layoutId, null);
        TextView titleView = (TextView) layout.findViewById(android.R.id.title);
        if (titleView != null) {
            colors[0] = titleView.getCurrentTextColor();
        }
        List<TextView> localLabels = new ArrayList<TextView>();
        collectTextViews(layout, localLabels);
        if (localLabels.isEmpty()) {
            return colors;
        }
        // The strict comparisons keep the first view on ties. For example, sizes 14, 12, 16 pick
        // index 2 as the title and index 1 as the content. A single TextView supplies both colors.
        float maxSize = Integer.MIN_VALUE;
        float minSize = Integer.MAX_VALUE;
        int maxIndex = 0;
        int minIndex = 0;
        int i = 0;
        for (TextView label : localLabels) {
            float size = label.getTextSize();
            if (colors[0] == 0 && size > maxSize) {
                maxSize = size;
                maxIndex = i;
            }
            if (size < minSize) {
                minSize = size;
                minIndex = i;
            }
            i++;
        }
        if (colors[0] == 0) {
            colors[0] = localLabels.get(maxIndex).getCurrentTextColor();
        }
        colors[1] = localLabels.get(minIndex).getCurrentTextColor();
        return colors;
    }

    /**
     * Appends TextViews in depth-first document order, which decides the tie-breaking in
     * resolveAppCompatColors.
     */
    private void collectTextViews(View view, List<TextView> textViews) {
        if (view == null || textViews == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textViews.add(textView);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                collectTextViews(child, textViews);
            }
        }
    }

    // Euclidean distance of the two opaque colors in RGB space
    private boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced to 0xFF so that only RGB is compared. For example, black against
        // 0xFF555555 gives sqrt(3 × 85²) ≈ 147.2, which is below 180 and counts as similar.
        int c1 = color1 | 0xFF000000;
        int c2 = color2 | 0xFF000000;
        int red = Color.red(c1) - Color.red(c2);
        int green = Color.green(c1) - Color.green(c2);
        int blue = Color.blue(c1) - Color.blue(c2);
        return Math.sqrt(red * red + green * green + blue * blue) < 180.0;
    }

    /**
     * Resolves lazily. While detection keeps returning 0, every call runs refreshColors again.
     */
    public int getTitleTextColor() {
        if (titleColor == 0) {
            refreshColors();
        }
        return titleColor;
    }

    public int getContentTextColor() {
        if (contentColor == 0) {
            refreshColors();
        }
        return contentColor;
    }

    /**
     * Keyed on titleColor because refreshColors changes defaultBackground only when a title color
     * is found.
     */
    public boolean isDefaultBackground() {
        if (titleColor == 0) {
            refreshColors();
        }
        return defaultBackground;
    }

}
