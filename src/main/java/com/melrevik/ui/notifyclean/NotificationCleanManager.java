/*
 * Keeps one in-memory list of captured notifications and turns it into the app's resident "clean"
 * notification, whose clean button and body send NotificationCleanService a clean or list action.
 * Adding and removing entries posts a NotificationCleanEvent on the default EventBus. Removals
 * also add to the app's cleaned-notification counter and ask the service to rebuild the resident
 * notification. A separate path watches the notification listener: the service reports its
 * connection through setListenerConnected, and delayed checks request a rebind when no connection
 * was reported. Clearing with the reward flag also tries to complete reward task 15.
 */
package com.melrevik.ui.notifyclean;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticUtil;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.targetsdk.NotificationHelper;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.XQTaskCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.DateUtil;
import com.melrevik.util.AppUtil;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.galdetix.goldcoin.GoldCoinUtils;
import com.galdetix.magician.api.RCompat;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class NotificationCleanManager {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * volatile lets the double-checked getInstance publish a fully built object to other threads.
     */
    private static volatile NotificationCleanManager instance;
    /**
     * Newest single additions sit at index 0. getNotifications hands out this same list, not a
     * copy, so callers see and can change the live entries.
     */
    private ArrayList<NotificationInfo> notificationList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * delayed checks run there; that thread must have a Looper or construction throws.
     */
    private Handler handler = new Handler();

    private boolean listenerConnected = false;
    /**
     * Snapshot of the list size, changed only by updateCachedCount, not by add, remove or clear.
     */
    private int cachedCount = 0;
    /**
     * Both delayed checks wait this long before reading listenerConnected, which gives the service
     * time to report its connection.
     */
    private static final long CHECK_DELAY_MS = 8000L;

    private NotificationCleanManager() {}

    public static NotificationCleanManager getInstance() {
        if (instance == null) {
            synchronized (NotificationCleanManager.class) {
                if (instance == null) {
                    instance = new NotificationCleanManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<NotificationInfo> getNotifications() {
        return notificationList;
    }

    public void updateCachedCount() {
        cachedCount = notificationList.size();
    }

    public int getCachedCount() {
        return cachedCount;
    }

    /**
     * Appends to the end without the intent linking done for single entries. An event is posted
     * only when something was added, so null or empty input is silent.
     */
    public void addNotifications(ArrayList<NotificationInfo> list) {
        if (null != list && list.size() > 0) {
            notificationList.addAll(list);
            EventBus.getDefault().post(new NotificationCleanEvent());
        }
    }

    public void addNotification(NotificationInfo info) {
        if (null == info) {
            return;
        }
        // Inserting at the front before linking means the loop in attachIntentToSameTitle also
        // visits the new entry itself.
        notificationList.add(0, info);
        attachIntentToSameTitle(info);
        EventBus.getDefault().post(new NotificationCleanEvent());
    }

    // QQ notifications of the same conversation share the newest PendingIntent
    private void attachIntentToSameTitle(NotificationInfo info) {
        if (info == null || info.intent == null || info.title == null) {
            return;
        }

        if (!QQ_PACKAGE.equals(info.pkg)) {
            return;
        }
        String baseTitle = getBaseTitle(String.valueOf(info.title));
        if (TextUtils.isEmpty(baseTitle)) {
            return;
        }

        final PendingIntent intT = info.intent;

        for (int i = 0; i < notificationList.size(); i++) {
            NotificationInfo item = notificationList.get(i);
            if (item == null) continue;
            if (!QQ_PACKAGE.equals(item.pkg)) continue;
            if (TextUtils.isEmpty(item.title)) continue;
            String itemBase = getBaseTitle(String.valueOf(item.title));
            if (baseTitle.equals(itemBase)) {
                item.intent = intT;
            }
        }
    }

    /**
     * Drops everything from the first '(' and trims, so "Alice (3)" gives "Alice". A '(' at index
     * 0 is not treated as a suffix, so "(3)" stays "(3)". Null or empty input gives "".
     */
    private String getBaseTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        int idx = title.indexOf('(');
        String base = idx > 0 ? title.substring(0, idx) : title;
        return base.trim();
    }

    public void removeNotification(NotificationInfo info) {
        if (null == info) {
            return;
        }
        // The counter and the event below always report one removal, whether or not remove found
        // the entry.
        notificationList.remove(info);

        int removedCount = 1;
        AppUtil.addCleanedNotificationCount((long) removedCount);
        NotificationCleanEvent event = new NotificationCleanEvent();
        event.removedCount = removedCount;
        EventBus.getDefault().post(event);
        NotificationCleanService.refreshNotification(ActivityLifecycleManager.getContext());
    }

    public void removeByPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        int removedCount = 0;
        // Walking from the end means a removal only shifts indices already visited. With [a, b, a]
        // and pkg a, indices 2 and 0 go and removedCount is 2.
        for (int i = notificationList.size() - 1; i >= 0; i--) {
            NotificationInfo info = notificationList.get(i);
            if (info != null && pkg.equals(info.pkg)) {
                notificationList.remove(i);
                removedCount++;
            }
        }
        // When nothing matched, there is no counter change, no event and no refresh.
        if (removedCount > 0) {
            AppUtil.addCleanedNotificationCount((long) removedCount);
            NotificationCleanEvent event = new NotificationCleanEvent();
            event.removedCount = removedCount;
            EventBus.getDefault().post(event);
            NotificationCleanService.refreshNotification(ActivityLifecycleManager.getContext());
        }
    }

    /**
     * Only the list and the cleaned counter change here. No event is posted and no refresh is
     * requested. The reward attempt depends only on rewardTask, even when the list was already
     * empty.
     */
    public void clearNotifications(Context context, boolean rewardTask) {
        int count = notificationList.size();
        if (count > 0) {
            notificationList.clear();
            AppUtil.addCleanedNotificationCount((long) count);
        }

        if (rewardTask) {
            reportTaskReward(context);
        }
    }

    public void setListenerConnected(boolean connected) {
        this.listenerConnected = connected;
    }

    public void requestRebind(Context context) {
        // Does nothing without permission, because a rebind cannot help while the user has the
        // listener turned off.
        if (context == null || !SystemUtils.isNotificationListenerEnabled()) {
            return;
        }
        // requestRebind exists from API 24. Its failures are swallowed so the component toggle
        // below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NotificationListenerService.requestRebind(new ComponentName(context, NotificationCleanService.class));
            } catch (Throwable e) {
            }
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Disabling and then re-enabling the listener component makes the system drop the
            // binding and bind again. DONT_KILL_APP keeps this process alive. The follow-up check
            // is scheduled only if both calls return without throwing.
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationCleanService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationCleanService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            scheduleRebindCheck();
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null for a null context. Otherwise it reads the list once and renders the total
     * count plus up to five app icons.
     */
    public Notification buildResidentNotification(Context context) {
        if (context == null) {
            return null;
        }
        AppNotificationManager appNotifyManager = AppNotificationManager.getInstance(ActivityLifecycleManager.getContext());
        int titleTextColor = appNotifyManager.getTitleTextColor();

        int count = notificationList.size();
        RemoteViews contentView = new RemoteViews(context.getPackageName(), RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.layout.layout_notification_fast_clean));
        String text = context.getString(R.string.notification_clean_count, count);
        contentView.setTextViewText(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tvCleanCount), Html.fromHtml(text));
        // White text is forced only when the manager reports a non-zero title colour on the
        // default background.
        if (titleTextColor != 0 && appNotifyManager.isDefaultBackground()){
            contentView.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tvCleanCount), Color.WHITE);
            contentView.setTextColor(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tvNotifyDesc), Color.WHITE);
        }
        // one icon per package; entries without a package are not shown
        ArrayList<NotificationInfo> dispList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NotificationInfo info = notificationList.get(i);
            if (info == null) {
                continue;
            }
            String pkg = info.pkg;
            boolean aloneIcon = false;
            if (!TextUtils.isEmpty(pkg)) {
                aloneIcon = true;
                for (int j = 0; j < dispList.size(); j++) {
                    NotificationInfo display = dispList.get(j);
                    if (display == null) {
                        continue;
                    }
                    if (pkg.equals(display.pkg)) {
                        aloneIcon = false;
                        break;
                    }
                }
            }
            if (aloneIcon) {
                dispList.add(info);
            }
        }

        int dispCount = dispList.size();

        // The description line appears only when there are more than five distinct packages. With
        // seven, it is visible and icons for the first five are set.
        if (dispCount > 5) {
            contentView.setViewVisibility(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tvNotifyDesc), View.VISIBLE);
            dispCount = 5;
        } else {
            contentView.setViewVisibility(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.tvNotifyDesc), View.GONE);
        }

        int[] ivIcons = new int[]{
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.ivIcon1),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.ivIcon2),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.ivIcon3),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.ivIcon4),
                RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.ivIcon5)
        };
        // All slots are hidden first so that slots with no entry stay hidden. An entry without a
        // bitmap leaves its own slot hidden and does not shift later icons left.
        contentView.setViewVisibility(ivIcons[0], View.GONE);
        contentView.setViewVisibility(ivIcons[1], View.GONE);
        contentView.setViewVisibility(ivIcons[2], View.GONE);
        contentView.setViewVisibility(ivIcons[3], View.GONE);
        contentView.setViewVisibility(ivIcons[4], View.GONE);

        for (int i = 0; i < dispCount; i++) {
            NotificationInfo info = dispList.get(i);
            if (info == null || info.icon == null) {
                continue;
            }
            contentView.setImageViewBitmap(ivIcons[i], info.icon);
            contentView.setViewVisibility(ivIcons[i], View.VISIBLE);
        }

        Intent cleanIntent = new Intent(context, NotificationCleanService.class);
        cleanIntent.setAction("action.2345.notification_clean");
        // Both PendingIntents use request code 0, but their actions differ, so the system keeps
        // them as two separate intents. FLAG_UPDATE_CURRENT refreshes any existing one.
        PendingIntent cleanPending = PendingIntent.getService(context, 0, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.btnClean), cleanPending);

        Intent contentIntent = new Intent(context, NotificationCleanService.class);
        contentIntent.setAction("action.2345.notification_list");
        PendingIntent contentPending = PendingIntent.getService(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.id.layoutNotifyClean), contentPending);

        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder("resident");
        builder.setContent(contentView)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(RCompat.getHostIdentifier(ActivityLifecycleManager.getContext(), R.drawable.notificationbar_icon_clean));
        return builder.build();
    }

    public void scheduleProcessWakeupCheck() {
        // 仅 Android 4.4+ 生效
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        final boolean notificationEnabled = SystemUtils.isNotificationListenerEnabled();
        // One draw with a 1-in-1000 chance decides sampling. The runnable captures it, so the open
        // or close event and the later check events are reported for the same sampled runs.
        final boolean shouldReport = new Random().nextInt(1000) == 0;

        if (notificationEnabled && shouldReport) {
            StatisticUtil.onDiagnosticEvent("notificationclean_open_processwakeup_1000");
        } else if (shouldReport) {
            StatisticUtil.onDiagnosticEvent("notificationclean_close_processwakeup_1000");
        }
        // With the listener disabled, nothing is scheduled.
        if (!notificationEnabled) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldReport) {
                    StatisticUtil.onDiagnosticEvent("notificationclean_service_start_check_" + Build.BRAND + "_" + Build.VERSION.SDK_INT);
                }
                // If the service has not called setListenerConnected(true) by the time the delay
                // expires, a rebind is requested from the app context.
                if (!listenerConnected) {
                    requestRebind(ActivityLifecycleManager.getContext());
                } else {
                    if (shouldReport) {
                        StatisticUtil.onDiagnosticEvent("notificationclean_service_start_success_" + Build.BRAND + "_" + Build.VERSION.SDK_INT);
                    }
                }
            }
        }, CHECK_DELAY_MS);
    }

    /**
     * Draws its own 1-in-1000 sample when it fires, independent of the wakeup check. It only
     * reports outcomes and retries nothing.
     */
    public void scheduleRebindCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean shouldReport = new Random().nextInt(1000) == 0;
                if (shouldReport) {
                    StatisticUtil.onDiagnosticEvent("notificationclean_service_rebind_request_" + Build.BRAND + "_" + Build.VERSION.SDK_INT);
                    if (listenerConnected) {
                        StatisticUtil.onDiagnosticEvent("notificationclean_service_rebind_success_" + Build.BRAND + "_" + Build.VERSION.SDK_INT);
                    }
                }
            }
        }, CHECK_DELAY_MS);
    }

    /**
     * Requires all three: the feature switch is on, the API level is 19 or higher, and the device
     * offers notification listener access.
     */
    public static boolean isSupported() {
        return AppUtil.isNotificationCleanSwitchOn() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SystemUtils.isNotificationListenerAvailable();
    }

    public static void openCleanPage(Context context, int fromType) {
        if (!isSupported()) {
            return;
        }
        boolean hasPermission = SystemUtils.isNotificationListenerEnabled();
        // The guide is shown when the permission is missing or when the feature has not yet been
        // marked as opened. The detail page opens only when both hold.
        boolean needGuide = !hasPermission || !AppUtil.isNotificationCleanOpened();
        if (needGuide) {
            NotificationGuideActivity.start(context);
            return;
        }
        NotifyCleanDetailActivity.start(context, fromType);
    }

    /**
     * Stops, in order, on an abnormal account (showing a toast), a disabled task system, no local
     * login or no phone number, or task 15 already done. Only after all of these does it ask the
     * task manager to finish task 15.
     */
    private void reportTaskReward(final Context context) {
        if (AppUtil.isAccountAbnormal()) {
            ToastUtil.show("您的账号异常，请稍后重试");
            return;
        }
        if (!AppUtil.isXingQiuEnabled()) {
            return;
        }
        boolean isLogin = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
        boolean hasPhone = isLogin && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext());
        if (!isLogin || !hasPhone) {
            return;
        }
        if (AppUtil.isXingQiuTaskDone(15)) {
            return;
        }
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(15, "", new XQTaskCallBack() {
            @Override
            public void taskStart() {
            }

            @Override
            public void taskDone(int code, int type, String gold, XQTaskGoldEntity.AdConf adConfig, List<String> notifyTitles, int tbAlert) {
                // A positive type leads to the reward handling below, and the type is also passed
                // to showGoldReward. Other values produce no event and no animation.
                if (type > 0) {
                    StatisticUtil.onEvent("xq_notificationclean_finish");
                    if (context instanceof NotifyCleanDetailActivity) {
                        NotifyCleanDetailActivity detailActivity = (NotifyCleanDetailActivity) context;
                        // The coin animation appears only if the context is the detail page, that
                        // page is not destroyed, and its simple class name matches the current top
                        // activity.
                        if (!ActivityUtils.isActivityDestroyed(detailActivity) && ActivityLifecycleManager.getInstance().getTopActivityName().equals(detailActivity.getClass().getSimpleName())) {
                            GoldCoinUtils.showGoldReward(detailActivity, type);
                        }
                    }
                    JSONObject mTransMessage = new JSONObject();
                    try {
                        // Time is sent in seconds. A failed put is ignored, and the event is still
                        // sent with the fields added so far.
                        mTransMessage.put("trigger_time", System.currentTimeMillis() / 1000);
                        mTransMessage.put("task_name", "clearnotifaction");
                        mTransMessage.put("task_cat", "trigger");
                    } catch (Exception mE) {
                    }
                    IWlbClient mClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                    if (mClient != null) {
                        mClient.onSelfDefinedEvent(mTransMessage);
                    }
                }
            }

            @Override
            public void doFailure(int i, int subCode, String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg);
                }
            }
        });
    }

    /**
     * Keeps the timestamp of the last day counted. A stored 0 means no record yet, so the first
     * call only stores the current time.
     */
    public void updateRetention() {
        AppUtil.checkRetentionState();
        AppUtil.checkRetentionRecord();

        long lastTime = AppUtil.getLastRetentionTime();
        if (lastTime == 0) {
            AppUtil.setLastRetentionTime(System.currentTimeMillis());
            return;
        }
        // Days are counted by DateUtil.getDaysBetween. With a gap of 1, the retention event is
        // sent and the stamp moves to now, so a second call the same day sees 0 and stays quiet.
        // With 2 or more, the stamp resets without an event. With 0, the stamp is left unchanged.
        long days = DateUtil.getDaysBetween(new Date(lastTime), new Date(System.currentTimeMillis()));
        if (days == 1) {
            StatisticUtil.onEvent("notificationclean_retention");
            AppUtil.setLastRetentionTime(System.currentTimeMillis());
        } else if (days >= 2) {
            AppUtil.setLastRetentionTime(System.currentTimeMillis());
        }
    }
}
