/*
 * Builds the update-available notification from the apps DataCenter reports as updatable, keeping
 * only those whose minSDK the device meets. prepareNotification picks a single-app or multi-app
 * layout and fills this presenter's one reused model with texts, icons, colours, ticker and id.
 * bindIntents then attaches PendingIntents aimed at NotificationHandleService. The model is copied
 * into AppUpdateData, which also gates showing by time, and is passed to the view or returned.
 * notifySource and autoMode decide the sort order, title, intent actions and statistics extras.
 */
package com.melrevik.util.notificationmanage.presenter;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.ValueUtils;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.melrevik.util.notificationmanage.NotificationHandleService;
import com.melrevik.util.notificationmanage.data.AppUpdateData;
import com.melrevik.util.notificationmanage.data.AppUpdateDataImpl;
import com.melrevik.util.notificationmanage.model.NotifyUpdateModel;
import com.melrevik.util.notificationmanage.model.NotifyUpdateModelFactory;
import com.melrevik.util.notificationmanage.view.AppUpdateView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppUpdatePresenterImpl implements AppUpdatePresenter {
    /**
     * Texts for text1 in the multi-app layout: the first when fewer icons loaded than there are
     * slots, the second when every slot is filled.
     */
    public static final String HAS_NEW_VERSION_TEXT = "有新版";
    public static final String WAIT_NEW_VERSION_TEXT = "等有新版";
    /**
     * notifySource value that switches sorting, title and intent actions to the recall variants;
     * any other value, including the default 0, uses the download-based ones.
     */
    public static final int TYPE_USER_RECALL = 1;
    private static final String UPGRADABLE_SUFFIX = "可以升级了";
    private static final String UPDATABLE_SUFFIX = "款应用可以更新";
    private static final String TICKER_PREFIX = "ExampleMarket提醒您有";
    private static final String UPGRADABLE_APPS_SUFFIX = "款应用可升级!";

    private NotifyUpdateModel model;
    private AppUpdateData data;
    private AppUpdateView view;
    private AppNotificationManager styleHelper;
    /**
     * Set only by notifyUpdateIfAuto and never cleared here; while it is true, non-recall intents
     * carry a pushevent extra.
     */
    private boolean autoMode;
    /**
     * Records which layout the last prepareNotification chose; bindIntents and isSingleApp read
     * it.
     */
    private boolean singleApp;
    private int[] imageIds;
    private int notifySource;

    public AppUpdatePresenterImpl(AppUpdateView view) {
        autoMode = false;
        imageIds = new int[]{
                R.id.image1,
                R.id.image2,
                R.id.image3,
                R.id.image4,
                R.id.image5,
        };
        this.view = view;
        this.model = NotifyUpdateModelFactory.create();
        this.data = new AppUpdateDataImpl();
        styleHelper = AppNotificationManager.getInstance(ActivityLifecycleManager.getContext());
    }


    @Override
    public void notifyUpdateIfCan() {
        // The conditions run left to right and stop at the first false. If the waiting period is
        // not over, nothing is prepared. prepareNotification fills the model before the settings
        // and view checks run, so the model is filled even when nothing is shown.
        if (data.canShow() && prepareNotification() && SettingUtils.isNotificationEnabled(ActivityLifecycleManager
                .getContext()) && view != null) {
            AppUpdateData newData = data.transform(model);
            view.notifyAppUpdate(newData);
            // Saved only after the view has the data, which starts the next waiting period.
            data.saveNotifyTime();
            if (getUpdatableApps().size() > 1) {
                StatisticReporter.reportEvent("notifcation_updatesoft_all_show");
            } else if (getUpdatableApps().size() == 1) {
                StatisticReporter.reportEvent("notifcation_updatesoft_single_show");
            }
        }
    }

    /**
     * Skips canShow, the settings check and the view, but still saves the show time. Returns null
     * when no compatible app exists, or in the multi-app case when no icon loaded.
     */
    public AppUpdateData buildNotifyData(int source) {
        notifySource = source;
        if (prepareNotification()) {
            data.saveNotifyTime();
            return data.transform(model);
        }

        return null;

    }

    public boolean isSingleApp() {
        return singleApp;
    }

    /**
     * Chooses the layout by count. 0 returns false and 1 uses the single layout. More than one on
     * the first show uses the multi layout. Later shows give the first app marked isTop the single
     * layout, and fall back to the multi layout if none is marked. E.g. three apps, a saved time,
     * the second app marked isTop: single layout for that app.
     */
    private boolean prepareNotification() {
        // Stays null for the multi layout, so bindIntents then puts a null app extra.
        App topApp = null;
        List<App> updatableApps = getUpdatableApps();
        int count = updatableApps.size();
        boolean firstShow = data.isFirstShow();
        if (count == 0) {
            return false;
        } else if (count == 1) {
            topApp = updatableApps.get(0);
            fillSingleAppView(topApp);
            singleApp = true;
        } else if (firstShow) {
            if (!fillMultiAppView(updatableApps, count)) {
                return false;
            }
            singleApp = false;
        } else {
            topApp = findTopApp(updatableApps);
            if (topApp != null) {
                fillSingleAppView(topApp);
                singleApp = true;
            } else {
                if (!fillMultiAppView(updatableApps, count)) {
                    return false;
                }
                singleApp = false;
            }
        }

        // The background is forced to white only when the style helper reports that the system
        // background is not used.
        if (!styleHelper.useSystemBackground()) {
            model.setViewBackground(new Pair<>(R.id.notification_root, Color.WHITE));
        }
        // The count covers all compatible apps, even when the single layout shows just one of
        // them.
        model.setTicker(TICKER_PREFIX + count + UPDATABLE_SUFFIX);
        // Fixed id 8; bindIntents derives request codes 9 and 10 from it.
        model.setNotificationId(8);
        try {
            // Anything thrown here is swallowed and true is still returned, so the model keeps the
            // intents from an earlier call, or null.
            bindIntents(topApp);
        } catch (Throwable ignored) {

        }

        return true;
    }

    private App findTopApp(List<App> apps) {
        if (null != apps) {
            for (App app : apps) {
                if (app.isTop) {
                    return app;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing for a null app. A colour is put only when it is nonzero, so 0 adds no colour
     * entry.
     */
    private void fillSingleAppView(App app) {
        if (null == app) {
            return;
        }
        model.putViewText(R.id.title_text, app.title + UPGRADABLE_SUFFIX);
        String updateLog;
        // A null or empty update log falls back to the notify_empty_update_log string.
        if (TextUtils.isEmpty(app.updateLog)) {
            updateLog = ActivityLifecycleManager.getContext().getString(R.string.notify_empty_update_log);
        } else {
            final String prefix = "更新说明：";
            updateLog = prefix + app.updateLog;
        }
        model.putViewText(R.id.update_log, updateLog);
        loadIcon(app.packageName);
        model.setViewParams(new Pair<>(ActivityLifecycleManager.getContext().getPackageName(),
                R.layout.updatesingleappnotification));
        int titleColor = styleHelper.getTitleColor();
        int contentColor = styleHelper.getContentColor();
        if (titleColor != 0) {
            model.putTextColor(R.id.title_text, titleColor);
        }
        if (contentColor != 0) {
            model.putTextColor(R.id.update_log, contentColor);
        }
    }

    /**
     * Sorts apps in place, ascending. After a sort, the last app, with the most downloads or
     * latest install time, gets the large icon and the apps before it fill the small slots from
     * the back. E.g. sorted [a, b, c, d]: c goes to image1, b to image2, a to image3, image4 and
     * image5 are hidden, d gets the large icon, and text1 shows HAS_NEW_VERSION_TEXT.
     */
    private boolean fillMultiAppView(List<App> apps, int count) {
        if (null == apps) {
            return false;
        }

        if (notifySource == TYPE_USER_RECALL) {
            sortByRecall(apps);
        } else {
            sortByDownloads(apps);
        }
        Bitmap bitmap;
        int loadedCount = 0;
        // the last app gets the large icon, the rest fill the small slots
        for (int i = apps.size() - 2; i >= 0; i--) {
            App app = apps.get(i);
            String packageName = app.packageName;
            // Apps without a package name or an icon use no slot, and no more icons load once
            // every slot holds one.
            if (!TextUtils.isEmpty(packageName) && loadedCount < imageIds.length) {
                bitmap = SystemUtils.getAppIconBitmap(ActivityLifecycleManager.getContext(), packageName);
                if (bitmap != null) {
                    model.putViewBitmap(imageIds[loadedCount], bitmap);
                    loadedCount += 1;
                }
            }
        }

        // E.g. two apps where the first has no icon: nothing loads, so no notification is built.
        if (loadedCount == 0) {
            return false;
        }

        // Hides the unused slots from the highest index down to loadedCount; filled slots get no
        // visibility entry here.
        for (int i = imageIds.length - 1; i >= loadedCount; i--) {
            model.putViewVisibility(imageIds[i], View.GONE);
        }

        // E.g. seven apps give six candidates, five of which fill every slot, so
        // WAIT_NEW_VERSION_TEXT is used.
        if (loadedCount < imageIds.length) {
            model.putViewText(R.id.text1, HAS_NEW_VERSION_TEXT);
        } else {
            model.putViewText(R.id.text1, WAIT_NEW_VERSION_TEXT);
        }

        loadIcon(apps.get(apps.size() - 1).packageName);
        String title;
        if (notifySource == TYPE_USER_RECALL) {
            title = ActivityLifecycleManager.getContext().getString(R.string
                    .user_recall_upgrade_desktop_title, count);
        } else {
            title = count + UPGRADABLE_APPS_SUFFIX;
        }
        model.putViewText(R.id.title_text, title);
        model.setViewParams(new Pair<>(ActivityLifecycleManager
                .getContext().getPackageName(), R.layout.updateappsnotification));
        int titleColor = styleHelper.getTitleColor();
        int contentColor = styleHelper.getContentColor();
        if (titleColor != 0) {
            model.putTextColor(R.id.title_text, titleColor);
        }
        if (contentColor != 0) {
            model.putTextColor(R.id.text1, contentColor);
        }
        return true;
    }

    private void loadIcon(String packageName) {
        Bitmap bitmap = SystemUtils.getAppIconBitmap(ActivityLifecycleManager.getContext(), packageName);
        if (bitmap != null) {
            model.putViewBitmap(R.id.iv_update_icon, bitmap);
        }
    }

    /**
     * Leaves the list as it is when it is null or empty, when XingqiuUtils is disabled, or when
     * the install-time map is missing or empty. Otherwise sorts ascending by the install time
     * mapped to each package name.
     */
    public static void sortByRecall(List<App> apps) {
        if (apps == null || apps.isEmpty()
                || !XingqiuUtils.isEnabled()) {
            return;
        }

        final Map<String, Long> appInstallTimeMap = XingqiuUtils.getInstallTimeMap();
        if (appInstallTimeMap == null || appInstallTimeMap.isEmpty()) {
            return;
        }
        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareApps((App) o1, (App) o2);
            }

            public int compareApps(App app1, App app2) {
                Long first = 0L;
                Long second = 0L;
                // If a lookup throws, any value not yet read stays 0, so that app sorts as
                // earliest.
                try {
                    if (null != app1) {
                        first = ValueUtils.unboxLong(appInstallTimeMap.get(app1.packageName));
                    }
                    if (null != app2) {
                        second = ValueUtils.unboxLong(appInstallTimeMap.get(app2.packageName));
                    }
                } catch (Throwable ignored) {

                }

                return first.compareTo(second);
            }
        });
    }

    /**
     * Sorts ascending by totalDowns parsed as an int; a null list is left alone.
     */
    private void sortByDownloads(List<App> apps) {
        if (null != apps) {
            Collections.sort(apps, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareApps((App) o1, (App) o2);
                }

                public int compareApps(App app1, App app2) {
                    Integer first = 0;
                    Integer second = 0;
                    // When parsing fails, any value not yet parsed stays 0. "12" against an
                    // unparsable count compares as 12 to 0, while an unparsable first value leaves
                    // both at 0 and the pair equal.
                    try {
                        if (null != app1) {
                            first = Integer.parseInt(app1.totalDowns);
                        }
                        if (null != app2) {
                            second = Integer.parseInt(app2.totalDowns);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    return first.compareTo(second);
                }
            });
        }
    }

    /**
     * Builds two service PendingIntents: the content intent with request code id + 1 and the
     * button intent with id + 2, so 9 and 10 for id 8. FLAG_CANCEL_CURRENT cancels any earlier
     * PendingIntent with the same code, so each call's extras take effect.
     */
    private void bindIntents(App app) {
        String openAction, updateAction;
        if (notifySource == TYPE_USER_RECALL) {
            openAction = "action.2345.userrecallupgrade.fromnotification";
            updateAction = "action.2345.userrecallupgradedownload.fromnotification";
        } else {
            openAction = "action.2345.updateapps.fromnotification";
            updateAction = "action.2345.updateallapps.fromnotification";
        }
        Intent notifyIntent = new Intent(openAction).setClass(ActivityLifecycleManager
                .getContext(), NotificationHandleService.class);

        // Recall intents always carry a pushevent extra chosen by singleApp. Other intents carry
        // one only in autoMode, chosen by whether more than one compatible app exists at that
        // moment.
        if (notifySource == TYPE_USER_RECALL) {
            notifyIntent.putExtra("pushevent", singleApp ? "notification_update_single_click"
                    : "notification_update_all_click");
        } else {
            if (autoMode) {
                notifyIntent.putExtra("pushevent", getUpdatableApps().size() > 1 ?
                        "notifcation_updatesoft_all_click" : "notifcation_updatesoft_single_click");
            }
        }
        PendingIntent notifyPI = PendingIntent.getService(ActivityLifecycleManager.getContext(),
                model.getNotificationId() + 1, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        model.setContentIntent(notifyPI);

        Intent updateIntent = new Intent(updateAction).setClass(ActivityLifecycleManager
                .getContext(), NotificationHandleService.class);

        if (notifySource == TYPE_USER_RECALL) {
            updateIntent.putExtra("pushevent", singleApp ?
                    "notification_update_single_update" : "notification_update_all_update");
        } else {
            if (autoMode) {
                updateIntent.putExtra("pushevent", getUpdatableApps().size() > 1
                        ? "notifcation_updatesoft_all_update" : "notifcation_updatesoft_single_update");
            }
        }

        updateIntent.putExtra("key_update_single", app);
        PendingIntent updatePI = PendingIntent.getService(ActivityLifecycleManager.getContext(), model
                .getNotificationId() + 2, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        model.setClickableIntent(updatePI);
    }

    @Override
    public void notifyUpdateIfAuto() {
        autoMode = true;
        notifyUpdateIfCan();
    }

    /**
     * Returns a new list on each call, so sorting it does not reorder DataCenter's collection.
     */
    private List<App> getUpdatableApps() {
        List<App> result = new ArrayList<>();
        Collection<App> temp = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getUpdateApps().values();
        for (App app : temp) {
            if (isCompatible(app)) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * E.g. an app with minSDK 21 is dropped on a device running SDK 19.
     */
    private boolean isCompatible(App app) {
        return null != app && app.minSDK <= Build.VERSION.SDK_INT;
    }
}
