/*
 * Builds and posts three kinds of custom RemoteViews notifications, for a silent install, an
 * auto-download and an auto-install, and each one opens HomeTabActivity when tapped. Each method
 * keeps its running state in the default SharedPreferences as a counter plus a comma-joined list
 * of recent package names, newest first. It reads that state, updates it and commits it before it
 * builds the notification. All three methods are static synchronized, so they share the
 * InstallNotifier class lock with SilentInstaller, which changes KEY_INSTALLING under that same
 * lock. Each kind posts under its own fixed notification id, so a new call replaces the earlier
 * notification of that kind instead of adding another.
 */
package com.melrevik.os.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.melrevik.R;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.targetsdk.NotificationHelper;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.util.NotificationIcons;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.galdetix.magician.api.RCompat;

/**
 * @Description 安装信息模块
 */
public class InstallNotifier {

    // 状态字段
    public static final String KEY_INSTALLING = "key.installing";
    /**
     * Comma-joined list of the package names shown in the silent-install notification, newest
     * first and at most four, plus the count of silent installs reported so far;
     * showSilentInstallNotification rewrites both on each call.
     */
    public static final String KEY_INSTALLED_PACKAGES = "key.installed.packages";
    public static final String KEY_INSTALLED_TOTAL = "key.installed.total";
    /**
     * Counter and newest-first package list for auto-downloaded packages; the list holds at most
     * five names, because only the first four older entries are carried forward.
     */
    public static final String KEY_AUTO_DOWNLOAD = "key.auto.download";
    public static final String KEY_AUTO_DOWNLOAD_PACKAGES = "key.auto.download.packages";
    /**
     * These keys, through KEY_SILENCE_INSTALLED_NOTIFY, are boolean intent extras that tell
     * HomeTabActivity which notification was tapped; they are put on the intent, not stored in
     * preferences.
     */
    public static final String KEY_AUTO_INSTALL_NOTIFY = "key.auto.install.notify";
    public static final String KEY_AUTO_DOWNLOADED_NOTIFY = "key.auto.downloaded.notify";
    public static final String KEY_SILENCE_INSTALLED_NOTIFY = "key.silence.installed.notify";

    /**
     * Counter and newest-first package list for auto-installed packages, kept the same way as the
     * auto-download pair, at most five names.
     */
    public static final String KEY_AUTO_INSTALL = "key.auto.install";
    public static final String KEY_AUTO_INSTALL_PACKAGES = "key.auto.install.packages";
    /**
     * Joins and splits the stored package lists; Android package names cannot contain commas, so a
     * split recovers each name.
     */
    public static final String SEPARATOR = ",";

    /**
     * 展示安装结果
     */
    @SuppressWarnings("deprecation")
    public static synchronized void showSilentInstallNotification(DownloadTask task, Context context) {
        if (EmptyChecker.isEmpty(task, context)) {
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // SilentInstaller only ever writes zero or more here, so the -1 default comes back only
        // when the key is absent, and then nothing is shown.
        int installing = preferences.getInt(InstallNotifier.KEY_INSTALLING, -1);
        if (installing == -1) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        int installedTotal = preferences.getInt(InstallNotifier.KEY_INSTALLED_TOTAL, 0);
        // Slot image1 always holds the new package's icon and older packages go into image2
        // through image5, which is why the loops below index ids[i + 1].
        int[] ids = new int[]{
                R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};

        RemoteViews views = new RemoteViews(context.getPackageName(), RCompat.getHostIdentifier(context, R.layout.silence_install_notify));
        views.setImageViewBitmap(RCompat.getHostIdentifier(context, R.id.image1), SystemUtils.getAppIconBitmap(context, task.packageName));
        StringBuilder sb = new StringBuilder(task.packageName);
        // Walks at most the first four stored names. Example: stored "a,b,c", total 3, task "b": a
        // goes to image2 and sb becomes "b,a"; b matches the task, so total drops to 2 and its
        // slot keeps the layout's state; c goes to image4 and sb becomes "b,a,c"; image5 is hidden
        // below; the total is then stored as 3 and the list as "b,a,c".
        String installedPackages = preferences.getString(InstallNotifier.KEY_INSTALLED_PACKAGES, null);
        if (!TextUtils.isEmpty(installedPackages)) {
            String[] temp = installedPackages.split(SEPARATOR);
            int len = Math.min(4, temp.length);
            String packageName = null;
            for (int i = 0; i < len; i++) {
                packageName = temp[i];
                // A repeat of the current package is not shown twice, and this decrement cancels
                // the increment below, so reporting the same package again leaves the total
                // unchanged.
                if (task.packageName.equals(packageName)) {
                    installedTotal--;
                    continue;
                }
                Bitmap bitmap = SystemUtils.getAppIconBitmap(context, packageName);
                // A package with no available icon gets its slot hidden and is dropped from the
                // stored list.
                if (bitmap == null) {
                    views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i + 1]), View.GONE);
                } else {
                    // Only older names at index 0 to 2 are carried forward, so the stored list
                    // holds the current package plus at most three others.
                    if (i < 3) {
                        sb.append(SEPARATOR).append(packageName);
                    }
                    views.setImageViewBitmap(RCompat.getHostIdentifier(context, ids[i + 1]), bitmap);
                    views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i + 1]), View.VISIBLE);
                }
            }
            // Hides the slots past the stored names; with two stored names, for example, image4
            // and image5 are hidden.
            for (int i = len; i < 4; i++) { /* 隐藏剩余的图标 */
                views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i + 1]), View.GONE);
            }
        } else {
            // With no history, only the new package's icon in image1 stays visible.
            for (int i = 0; i < 4; i++) { /* 循环隐藏4个图标 */
                views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i + 1]), View.GONE);
            }
        }
        // commit writes synchronously, so the next call, which the class lock serialises behind
        // this one, reads the updated total and list.
        editor.putInt(KEY_INSTALLED_TOTAL, ++installedTotal);
        editor.putString(KEY_INSTALLED_PACKAGES, sb.toString());
        editor.commit();

        Spanned title;
        // With one queued install the title uses the single-count text with 1; otherwise it
        // formats installedTotal and installing into the multi-count text, for example 2 and 3.
        if (installing == 1) {
            title = Html.fromHtml(context.getString(R.string.notify_silent_install_success, context.getString(R.string.notify_silent_install_success_single_num, 1)));
        } else {
            title = Html.fromHtml(context.getString(R.string.notify_silent_install_success, context.getString(R.string.notify_silent_install_success_mult_num, installedTotal, installing)));
        }

        // Colours come from AppNotificationManager; a value of 0 is treated as unset, and the
        // layout's own text colour then stays.
        AppNotificationManager notificationManager = AppNotificationManager.getInstance(ActivityLifecycleManager.getContext());
        int titleColor = notificationManager.getTitleTextColor();
        int textColor = notificationManager.getContentTextColor();
        if (titleColor != 0) {
            views.setTextColor(RCompat.getHostIdentifier(context, R.id.title_text), titleColor);
        }
        views.setTextViewText(RCompat.getHostIdentifier(context, R.id.title_text), title);
        if (textColor != 0) {
            views.setTextColor(RCompat.getHostIdentifier(context, R.id.text1), textColor);
        }
        // When AppNotificationManager reports a non-default background, the root view's background
        // is set to white through a reflective setBackgroundColor call.
        if (!notificationManager.isDefaultBackground()) {
            views.setInt(RCompat.getHostIdentifier(context, R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity; CLEAR_TOP
        // closes any activities above an existing HomeTabActivity instead of stacking a new one.
        Intent notificationIntent = new Intent(context, HomeTabActivity.class);
        notificationIntent.putExtra("notification", 1);
        notificationIntent.putExtra(KEY_SILENCE_INSTALLED_NOTIFY, true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All three methods use request code 0 and FLAG_UPDATE_CURRENT for the same activity
        // component, so the system hands back one shared PendingIntent whose extras are replaced
        // by the latest call; an older notification tapped afterwards carries the newest extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("normal");
        builder.setContent(views).setContentIntent(contentIntent).setSmallIcon(RCompat.getHostIdentifier(context, NotificationIcons.getSmallIconRes())).setAutoCancel(true);
        Notification notification = builder.build();
        // The post is skipped if the service or the built notification is null; every
        // silent-install notification uses id 2048.
        if (notificationManager1 != null && notification != null) {
            notificationManager1.notify(2048, notification);
        }
    }

    /**
     * Posts the auto-download notification for the task and records it in KEY_AUTO_DOWNLOAD and
     * KEY_AUTO_DOWNLOAD_PACKAGES; unlike the silent-install path it does not depend on
     * KEY_INSTALLING and posts whenever the inputs are non-empty.
     */
    public static synchronized void showAutoDownloadNotification(DownloadTask task, Context context) {
        if (EmptyChecker.isEmpty(task, context)) {
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        int downloaded = preferences.getInt(InstallNotifier.KEY_AUTO_DOWNLOAD, 0);

        Bitmap bitmap = SystemUtils.getAppIconBitmap(context, task.packageName);
        AppNotificationManager notificationManager = AppNotificationManager.getInstance(ActivityLifecycleManager.getContext());
        int titleColor = notificationManager.getTitleTextColor();
        int textColor = notificationManager.getContentTextColor();
        RemoteViews views;
        // A zero count selects the single-package layout with the app title and fixed texts and
        // starts the stored list with only this package; every later call uses the multi-package
        // layout.
        if (downloaded == 0) {
            views = new RemoteViews("com.melrevik.dingzhi", RCompat.getHostIdentifier(context, R.layout.auto_single_download_notify));
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.app_title_text), task.title);
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.title_text), "可免流量升级，点击查看");
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.text1), "安装包已下载成功");

            if (titleColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.app_title_text), titleColor);
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.title_text), titleColor);
            }
            if (textColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.text1), textColor);
            }
            editor.putString(KEY_AUTO_DOWNLOAD_PACKAGES, task.packageName);
            // The count becomes 1 and is stored after the branch.
            downloaded++;
        } else {
            views = new RemoteViews(context.getPackageName(), RCompat.getHostIdentifier(context, R.layout.auto_mult_download_notify));
            // In this layout the new package's icon goes into iv_update_icon below, so all five
            // slots take older packages and ids is indexed by i directly.
            int[] ids = new int[]{
                    R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};

            String downloadedPackages = preferences.getString(KEY_AUTO_DOWNLOAD_PACKAGES, null);
            StringBuilder sb = new StringBuilder(task.packageName);
            // Example: count 1, stored "x", task "y": x goes into image1, sb becomes "y,x", image2
            // to image5 are hidden, and the count becomes 2. If the task were "x" again, the
            // decrement to 0 and the later increment back to 1 leave the count unchanged.
            if (!TextUtils.isEmpty(downloadedPackages)) {
                String[] temp = downloadedPackages.split(SEPARATOR);
                int len = Math.min(5, temp.length);
                String packageName = null;
                for (int i = 0; i < len; i++) {
                    packageName = temp[i];
                    if (task.packageName.equals(packageName)) {
                        downloaded--;
                        continue;
                    }

                    Bitmap iconBitmap = SystemUtils.getAppIconBitmap(context, packageName);
                    if (iconBitmap == null) {
                        views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.GONE);
                    } else {
                        // Only older names at index 0 to 3 are kept, so the stored list is at most
                        // five names long.
                        if (i < 4) {
                            sb.append(SEPARATOR).append(packageName);
                        }
                        views.setImageViewBitmap(RCompat.getHostIdentifier(context, ids[i]), iconBitmap);
                        views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.VISIBLE);
                    }

                }
                for (int i = len; i < 5; i++) {
                    views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.GONE);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.GONE);
                }
            }

            editor.putString(KEY_AUTO_DOWNLOAD_PACKAGES, sb.toString());

            // The pre-increment makes the title show the count that includes this package, and the
            // same value is stored below.
            Spanned title = Html.fromHtml(context.getString(R.string.notify_auto_download_completed, ++downloaded));
            if (titleColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.title_text), titleColor);
            }
            if (textColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.text1), textColor);
            }
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.title_text), title);
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.text1), "已下载成功");
        }
        // Both branches reach here with the new count, and one commit saves the count and the list
        // together.
        editor.putInt(KEY_AUTO_DOWNLOAD, downloaded);
        editor.commit();
        // The current package's icon is set in both layouts.
        views.setImageViewBitmap(RCompat.getHostIdentifier(context, R.id.iv_update_icon), bitmap);
        if (!notificationManager.isDefaultBackground()) {
            views.setInt(RCompat.getHostIdentifier(context, R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }
        Intent notificationIntent = new Intent(context, HomeTabActivity.class);
        // notification=2 and the auto-download extra tell HomeTabActivity what was tapped; id 4096
        // keeps this kind apart from the other two.
        notificationIntent.putExtra("notification", 2);
        notificationIntent.putExtra(KEY_AUTO_DOWNLOADED_NOTIFY, true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("normal");
        builder.setContent(views).setContentIntent(contentIntent).setSmallIcon(RCompat.getHostIdentifier(context, NotificationIcons.getSmallIconRes())).setAutoCancel(true);
        notificationManager1.notify(4096, builder.build());
    }

    /**
     * Same flow as showAutoDownloadNotification, but the state is kept in KEY_AUTO_INSTALL and
     * KEY_AUTO_INSTALL_PACKAGES and the notification is posted under id 8192.
     */
    public static synchronized void showAutoInstallNotification(DownloadTask task, Context context) {
        if (EmptyChecker.isEmpty(task, context)) {
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        int installed = preferences.getInt(KEY_AUTO_INSTALL, 0);

        Bitmap bitmap = SystemUtils.getAppIconBitmap(context, task.packageName);
        AppNotificationManager notificationManager = AppNotificationManager.getInstance(ActivityLifecycleManager.getContext());
        int titleColor = notificationManager.getTitleTextColor();
        int textColor = notificationManager.getContentTextColor();
        RemoteViews views;
        // On the first auto-install the single-package layout is built against this app's own
        // package, and the stored list starts with this package.
        if (installed == 0) {
            views = new RemoteViews(context.getPackageName(), RCompat.getHostIdentifier(context, R.layout.auto_single_download_notify));
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.app_title_text), task.title);
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.title_text), "免流量升级成功，点击查看");
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.text1), "已安装成功");

            if (titleColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.app_title_text), titleColor);
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.title_text), titleColor);
            }
            if (textColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.text1), textColor);
            }
            editor.putString(KEY_AUTO_INSTALL_PACKAGES, task.packageName);
            installed++;
        } else {
            views = new RemoteViews(context.getPackageName(), RCompat.getHostIdentifier(context, R.layout.auto_mult_download_notify));
            int[] ids = new int[]{
                    R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};

            String installedPackages = preferences.getString(KEY_AUTO_INSTALL_PACKAGES, null);
            StringBuilder sb = new StringBuilder(task.packageName);
            if (!TextUtils.isEmpty(installedPackages)) {
                String[] temp = installedPackages.split(SEPARATOR);
                int len = Math.min(5, temp.length);
                String packageName = null;
                // Up to five older names fill image1 to image5; a repeat of this package is
                // skipped, and its decrement is cancelled by the increment below.
                for (int i = 0; i < len; i++) {
                    packageName = temp[i];
                    if (task.packageName.equals(packageName)) {
                        installed--;
                        continue;
                    }

                    Bitmap iconBitmap = SystemUtils.getAppIconBitmap(context, packageName);
                    if (iconBitmap == null) {
                        views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.GONE);
                    } else {
                        if (i < 4) {
                            sb.append(SEPARATOR).append(packageName);
                        }
                        views.setImageViewBitmap(RCompat.getHostIdentifier(context, ids[i]), iconBitmap);
                        views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.VISIBLE);
                    }

                }
                for (int i = len; i < 5; i++) {
                    views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.GONE);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    views.setViewVisibility(RCompat.getHostIdentifier(context, ids[i]), View.GONE);
                }
            }

            editor.putString(KEY_AUTO_INSTALL_PACKAGES, sb.toString());

            // The title and the stored count both use the incremented value, for example 3 after
            // two earlier distinct installs.
            Spanned title = Html.fromHtml(context.getString(R.string.notify_auto_install_completed, ++installed));
            if (titleColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.title_text), titleColor);
            }
            if (textColor != 0) {
                views.setTextColor(RCompat.getHostIdentifier(context, R.id.text1), textColor);
            }
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.title_text), title);
            views.setTextViewText(RCompat.getHostIdentifier(context, R.id.text1), "已升级成功");
        }
        editor.putInt(KEY_AUTO_INSTALL, installed);
        editor.commit();
        views.setImageViewBitmap(RCompat.getHostIdentifier(context, R.id.iv_update_icon), bitmap);
        if (!notificationManager.isDefaultBackground()) {
            views.setInt(RCompat.getHostIdentifier(context, R.id.notification_root), "setBackgroundColor", Color.WHITE);
        }
        Intent notificationIntent = new Intent(context, HomeTabActivity.class);
        // Uses notification=1 like the silent-install path; HomeTabActivity tells the two apart by
        // the auto-install extra.
        notificationIntent.putExtra("notification", 1);
        notificationIntent.putExtra(KEY_AUTO_INSTALL_NOTIFY, true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("normal");
        builder.setContent(views).setContentIntent(contentIntent).setSmallIcon(RCompat.getHostIdentifier(context, NotificationIcons.getSmallIconRes())).setAutoCancel(true);
        notificationManager1.notify(8192, builder.build());
    }
}
