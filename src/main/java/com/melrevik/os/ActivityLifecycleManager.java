/*
 * Tracks activities and fragments in the main process through Application and FragmentManager
 * lifecycle callbacks, keeping several views of the same activities: mStartedActivities for
 * started-but-not-stopped screens, mActivities for created-but-not-destroyed ones,
 * mActivitiesByClass to cap live instances per class, and mActivityRecords as a bounded history of
 * names and timestamps. setApplication must be called before initLifecycleIfMainProcess, because
 * registration uses sApplication directly. The first tracked start triggers ad, permission and
 * deferred-init work, and the last tracked stop marks the app as backgrounded. Process starts are
 * reported with a one-in-1000 sampling whose outcome is stored through AppUtil.
 */
package com.melrevik.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.ScreenStateUtil;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.init.TaskService;
import com.melrevik.os.placeholder.A1;
import com.melrevik.targetsdk.ServiceStarter;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.home.HomeConfigLoader;
import com.melrevik.ui.installrecommend.InstallReadyActivity;
import com.melrevik.ui.installrecommend.InstallRecommendManager;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.ui.navigation.NavigationTrigger;
import com.melrevik.ui.push.HomePicActivity;
import com.melrevik.ui.recall.view.UserRecallActivity;
import com.melrevik.ui.shortcut.ShortcutActivity;
import com.melrevik.ui.update.UpgradeDesktopWindowActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DateUtil;
import com.melrevik.util.PrefUtil;
import com.melrevik.util.log.ExposureLog;
import com.melrevik.util.notificationmanage.residentnotification.view.AccelerateActivity;
import com.melrevik.util.queue.ArrayDeque;
import com.galdetix.epermission.PermissionActivity;
import com.galdetix.magician.loader.api.MagicianLog;
import com.app.cache.BackgroundHelper;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.ThreadHelper;
import com.dalrevex.ui.UnionAuthorizationActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ActivityLifecycleManager {
    private static final String LOG_TAG = "MRuntime";

    public static boolean sEnabled;
    public static boolean sPushEnabled;

    public static final String SHARE_NAME_PUSH_SERVICE = "share_name_push_service";
    private static final String ARRIVESDK_SERVICE_PACKAGE = "com.arrivesdk.service";

    /**
     * Process-stat modes stored through AppUtil: NO_VALUE means the sampling draw has not happened
     * yet, MODE_NONE means this install was not picked, MODE_ONE means it was picked for the
     * "_1000" reports.
     */
    public static final int NO_VALUE = -1;
    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;

    private static Application sApplication;
    private static ActivityLifecycleManager sInstance;

    /**
     * Incremented in onActivityCreated and decremented in onActivityDestroyed, so it holds the
     * number of activities created and not yet destroyed.
     */
    private int mActivityCount;
    /**
     * Activities between onActivityStarted and onActivityStopped in start order, excluding
     * ShortcutActivity and A1 instances; the last element is the most recently started one.
     */
    private List<Activity> mStartedActivities = new ArrayList<>();
    /**
     * Keyed by activity.hashCode() in insertion order, so iteration visits the oldest record
     * first; the worker in onActivityCreated trims it at 50 entries.
     */
    private LinkedHashMap<Integer, AppInfoHolder> mActivityRecords = new LinkedHashMap<>();
    /**
     * One queue per activity class, holding at most 8 live BaseActivity instances; the oldest is
     * finished when a ninth arrives.
     */
    private final HashMap<Class<?>, ArrayDeque<Activity>> mActivitiesByClass = new HashMap<>();
    /**
     * Activities in creation order from onActivityCreated until onActivityDestroyed, excluding
     * HomePicActivity and UserRecallActivity.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Entry activities that checkDeviceStateOnStart skips when deciding which activity counts as
     * the first real one.
     */
    private List<String> mWhitlistedActivityNames = new ArrayList<>();

    public static void setApplication(Application application) {
        sApplication = application;
    }

    @SuppressLint("CONTEXT_LEAK")
    public static Context getContext() {
        // When setApplication was never called, a plain Application is created once and kept, so
        // later calls return the same object.
        if (sApplication == null) {
            sApplication = new Application();
        }
        return sApplication;
    }

    public static ActivityLifecycleManager getInstance() {
        // Double-checked lazy creation: the second null check inside the class lock stops two
        // racing first callers from both constructing an instance.
        if (sInstance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    public static SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Fills the entry-activity whitelist read by checkDeviceStateOnStart.
     */
    private ActivityLifecycleManager() {
        mWhitlistedActivityNames.add(AccelerateActivity.class.getName());
        mWhitlistedActivityNames.add(HomePicActivity.class.getName());
        mWhitlistedActivityNames.add(ShortcutActivity.class.getName());
        mWhitlistedActivityNames.add(UnionAuthorizationActivity.class.getName());
        mWhitlistedActivityNames.add(UpgradeDesktopWindowActivity.class.getName());
    }

    public void initLifecycleIfMainProcess() {
        // Only the process named exactly as the main package registers callbacks, so other
        // processes such as ":PushService" track no activities.
        if ("com.melrevik.dingzhi".equals(DownloadCountFormatter.getProcessName())) {
            registerActivityCallbacks();
        }
    }

    public void reportProcessStart(final String processName) {
        if (EmptyChecker.isEmpty(processName)) {
            return;
        }
        // All sampling and reporting runs on a worker thread, since it reads and writes stored
        // preferences.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                String prefix = null;
                // Only the main process and the ":PushService" process take part in sampling; any
                // other name leaves prefix null and skips to the unknown-name check.
                if ("com.melrevik.dingzhi".equals(processName)) {
                    prefix = "mainservice";
                } else if ("com.melrevik.dingzhi:PushService".equals(processName)) {
                    prefix = "pushservice";
                }

                if (!TextUtils.isEmpty(prefix)) {
                    int status = AppUtil.getProcessStatMode();
                    // The draw happens once, in the main process: nextInt(1000) == 0 picks about
                    // one install in 1000, which reports "mainservice_1000", stores MODE_ONE and
                    // schedules the midnight task; every other install stores MODE_NONE and is
                    // never drawn again.
                    if (status == NO_VALUE && "com.melrevik.dingzhi".equals(processName)) {
                        Random r = new Random();
                        if (r.nextInt(1000) == 0) {
                            StatisticReporter.reportEventWithClient(prefix + "_1000");
                            AppUtil.setProcessStatMode(MODE_ONE);
                            scheduleMidnightTask();
                        } else {
                            AppUtil.setProcessStatMode(MODE_NONE);
                        }
                    } else if (status == MODE_ONE && AppUtil.getProcessStatCount(getContext()) > 0) {
                        if ("com.melrevik.dingzhi".equals(processName)) {
                            StatisticReporter.reportEventWithClient(prefix + "_1000");
                            scheduleMidnightTask();
                        } else {
                            int times = PrefUtil.getInt(SHARE_NAME_PUSH_SERVICE, prefix + "_1000", 0);
                            times++;
                            PrefUtil.putInt(SHARE_NAME_PUSH_SERVICE, prefix + "_1000", times);
                        }
                    }
                }

                // A process whose name starts with neither the main package nor
                // ARRIVESDK_SERVICE_PACKAGE is reported with its full name appended to the event.
                if (!(processName.startsWith("com.melrevik.dingzhi") || processName.startsWith(ARRIVESDK_SERVICE_PACKAGE))) {
                    StatisticReporter.reportEventWithClient("process_statistic_unknown_name_" + processName);
                }

            }
        });
    }


    private void registerActivityCallbacks() {
        sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                // Created on the main thread before the worker runs, so the fragment callbacks and
                // the stored record share this one holder.
                final AppInfoHolder appInfoHolder = new AppInfoHolder();
                if (activity instanceof FragmentActivity) {
                    registerFragmentCallbacks((FragmentActivity) activity, appInfoHolder);
                }

                //需要work线程处理
                ThreadHelper.execute(new Runnable() {
                    public void run() {
                        //Activity管理规定，只记录50条Activity数据
                        if (mActivityRecords.size() == 50) {
                            //记录的Activity中，删除一条有值得即可
                            Iterator iter = mActivityRecords.entrySet().iterator();
                            // Entries are walked oldest first and only the first one marked
                            // destroyed (hasExtras set in onActivityDestroyed) is removed; if
                            // every recorded activity is still alive, nothing is removed and the
                            // map goes past 50.
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                AppInfoHolder value = (AppInfoHolder) entry.getValue();
                                if (value.hasExtras) {
                                    mActivityRecords.remove(entry.getKey());
                                    break;
                                }
                            }
                        }
                        // packagePath receives the creation time as "yyyy-MM-dd HH:mm:ss";
                        // onActivityDestroyed later puts the destroy time in packageName under the
                        // same hashCode key.
                        appInfoHolder.name = activity.getClass().getName();
                        appInfoHolder.packagePath = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        mActivityRecords.put(activity.hashCode(), appInfoHolder);
                    }
                });
                // The queue update runs on the main thread 1500 ms later, so an activity that has
                // already finished or been destroyed in that time is not queued.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArrayDeque<Activity> sameClassActivities = mActivitiesByClass.get(activity.getClass());
                        if (sameClassActivities == null) {
                            sameClassActivities = new ArrayDeque<>();
                            mActivitiesByClass.put(activity.getClass(), sameClassActivities);
                        }

                        // When a class already has 8 queued instances, the oldest is removed and
                        // finished, without its exit animation when it is a BaseActivity, before
                        // the new one is added; the ninth instance therefore closes the first.
                        if (sameClassActivities.size() == 8) {
                            Activity firstActivity = sameClassActivities.removeFirst();
                            if (firstActivity instanceof BaseActivity) {
                                ((BaseActivity) firstActivity).setNoFinishAnima(true);
                            }
                            firstActivity.finish();
                        }

                        // Only BaseActivity instances are queued, so other classes get an empty
                        // queue and never reach the cap.
                        if (activity instanceof BaseActivity && !((BaseActivity) activity).isFinishing() && !((BaseActivity) activity).isDestroyed()) {
                            sameClassActivities.addLast(activity);
                        }
                    }
                }, 1500);

                // The two excluded classes never enter mActivities, so they do not count in
                // checkDeviceStateOnStart or in the install-ready checks.
                String className = activity.getComponentName().getClassName();
                if (!HomePicActivity.class.getName().equals(className) && !UserRecallActivity.class.getName().equals(className)) {
                    mActivities.add(activity);
                }
                mActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // These activities are ignored for foreground tracking, so they neither trigger
                // first-start work nor keep the app counted as foreground.
                if (activity instanceof ShortcutActivity || activity instanceof A1) {
                    return;
                }
                mStartedActivities.add(activity);

                InstallRecommendManager.updateState(1);

                //如果是一开始
                if (mStartedActivities.size() == 1) {
                    //如果是启动分渠道界面
                    NavigationTrigger.tryWarmStartAd(activity);

                    // The permission request is skipped when the first screen is the navigation
                    // screen or the permission screen itself.
                    if (!(activity instanceof NavigationActivity) && !(activity instanceof PermissionActivity)) {

                        //启动权限界面
                        TargetSdkPermissionManager.checkAndRequestPermissions(activity);
                    }


                    // init then postInit run only if permissions are already granted; because the
                    // list falls back to size 1 after every return from background, this block
                    // runs again on each such return.
                    if (TargetSdkPermissionManager.isPermissionGranted()) {
                        DeferredInitializer.init();
                        DeferredInitializer.postInit();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the incoming activity before stopping the outgoing one, so
                // switching screens keeps the list non-empty; it reaches zero only when the last
                // tracked activity stops.
                mStartedActivities.remove(activity);
                if (mStartedActivities.size() == 0) {
                    NavigationTrigger.markBackground();
                    BackgroundHelper.onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Marking the record destroyed, with the destroy time, makes it the kind of entry
                // the 50-record trim in onActivityCreated may evict.
                Object appInfoHolder = mActivityRecords.get(activity.hashCode());
                if (appInfoHolder instanceof AppInfoHolder) {
                    ((AppInfoHolder) appInfoHolder).hasExtras = true;
                    ((AppInfoHolder) appInfoHolder).packageName = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                }
                // The exposure log is cleared on every activity destroy, not only the last one.
                ExposureLog.getInstance().clear();

                final ArrayDeque<Activity> sameClassActivities = mActivitiesByClass.get(activity.getClass());

                // The destroyed instance leaves its class queue, and an emptied queue is dropped
                // so the map keeps only classes with live instances.
                if (sameClassActivities != null && !sameClassActivities.isEmpty()) {
                    sameClassActivities.remove(activity);
                    if (sameClassActivities.isEmpty()) {
                        mActivitiesByClass.remove(activity.getClass());
                    }
                }

                mActivities.remove(activity);

                mActivityCount--;
            }
        });
    }

    /**
     * Records the latest lifecycle step of each fragment into appInfoHolder.itemsByKey, keyed by
     * the hash of the fragment class name, so two fragments of the same class share one entry;
     * passing true also covers child fragments.
     */
    private void registerFragmentCallbacks(@NonNull FragmentActivity activity, @NonNull final AppInfoHolder appInfoHolder) {
        //注册监听Fragment生命周期
        if (activity == null || appInfoHolder == null) {
            return;
        }
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

            // Returns "VISIBLE" or "INVISIBLE" for a BaseFragment and an empty string for any
            // other fragment.
            private String visibilityOf(Fragment fragment) {
                if (fragment instanceof BaseFragment) {
                    return ((BaseFragment) fragment).isVisibleToUser() ? "VISIBLE" : "INVISIBLE";
                }
                return "";
            }

            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentPreAttached(fm, f, context);
                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentPreAttached:\n" + fragmentName);

                // The map is created on the first pre-attach, and that is the only place new
                // entries are added; every later callback updates an existing entry.
                if (appInfoHolder.itemsByKey == null) {
                    appInfoHolder.itemsByKey = new ArrayMap<>(1);
                }
                AppInfoHolder.SubItem subItem = new AppInfoHolder.SubItem();
                subItem.key = fragmentName;
                subItem.value = "onFragmentPreAttached";
                try {
                    appInfoHolder.itemsByKey.put(fragmentName.hashCode(), subItem);
                } catch (Throwable e) {
                }
            }

            // From here through onFragmentDestroyed each callback overwrites value with its own
            // name, so an entry shows the last step reached; the started, resumed, paused and
            // stopped steps also refresh description.
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentAttached:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentAttached";
                }
            }

            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentCreated:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentCreated";
                }
            }

            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentActivityCreated:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentActivityCreated";
                }
            }

            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentViewCreated:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentViewCreated";
                }
            }

            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                super.onFragmentStarted(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentStarted:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentStarted";
                    subItem.description = visibilityOf(f);
                }
            }

            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentResumed:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentResumed";
                    subItem.description = visibilityOf(f);
                }
            }

            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentPaused:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentPaused";
                    subItem.description = visibilityOf(f);
                }
            }

            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                super.onFragmentStopped(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentStopped:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentStopped";
                    subItem.description = visibilityOf(f);
                }
            }

            public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
                super.onFragmentSaveInstanceState(fm, f, outState);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentSaveInstanceState:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentSaveInstanceState";
                }
            }

            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentViewDestroyed(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentViewDestroyed:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentViewDestroyed";
                }
            }

            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentDestroyed(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.i(LOG_TAG, "onFragmentDestroyed:\n" + fragmentName);

                AppInfoHolder.SubItem subItem = appInfoHolder.itemsByKey.get(fragmentName.hashCode());
                if (subItem != null) {
                    subItem.value = "onFragmentDestroyed";
                }
            }

            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);

                String fragmentName = f.getClass().getName();

                MagicianLog.e(LOG_TAG, "onFragmentDetached:\n" + fragmentName);

                // Detaching removes the entry, so the holder lists only fragments that are still
                // attached.
                try {
                    appInfoHolder.itemsByKey.remove(fragmentName.hashCode());
                } catch (Throwable e) {
                }
            }
        }, true);
    }

    /**
     * Refreshes the home config, then reports three events such as "root_true" or "usbdebug_false"
     * from a worker, and finally starts TaskService.
     */
    private void reportSecurityState(Activity activity) {
        //检查USB调试, Root, Xposed环境
        HomeConfigLoader.refreshConfig();
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                StatisticReporter.reportEvent("usbdebug_" + ScreenStateUtil.isUsbDebugEnabled());
                StatisticReporter.reportEvent("root_" + ScreenStateUtil.isRooted());
                StatisticReporter.reportEvent("xposedframwork_" + ScreenStateUtil.hasXposedFramework());
            }
        });

        startTaskService();
    }

    // Runs for the first activity, or for the second one when the first is a whitelisted entry activity
    public void checkDeviceStateOnStart() {
        // One tracked activity means it is the first screen; with two, the first is skipped only
        // when it is a whitelisted entry activity, so [ShortcutActivity, main screen] reports
        // while two ordinary screens do not, and three or more never report.
        if (mActivities.size() == 1) {
            reportSecurityState(mActivities.get(0));
        } else if (mActivities.size() == 2 && mActivities.get(0) != null) {
            String topActivityName = mActivities.get(0).getComponentName().getClassName();
            if (mWhitlistedActivityNames.contains(topActivityName)) {
                reportSecurityState(mActivities.get(1));
            }
        }
    }

    private void startTaskService() {
        // Any failure from startService, including the IllegalStateException that newer Android
        // versions throw for background starts, is printed and ignored.
        try {
            Intent intent = new Intent(getContext(), TaskService.class);
            intent.setAction("market.acton.a");
            getContext().startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the next local midnight by clearing the calendar, setting today's date at 00:00 and
     * adding one day; at 22:30 the delay is 1.5 h, or 5,400,000 ms. Each call posts its own task,
     * and the task runs only if the process is still alive then.
     */
    private void scheduleMidnightTask() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);

        c.clear();
        c.set(year, month, date);
        c.add(Calendar.DATE, 1);

        long delay = c.getTimeInMillis() - System.currentTimeMillis();
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), TaskService.class);
                intent.setAction("market.action.process");
                ServiceStarter.startService(getContext(), intent);
            }
        }, delay);
    }

    /**
     * Despite the name, this holds created-but-not-destroyed activities; the live list is
     * returned, so callers see later changes.
     */
    public List<Activity> getResumedActivities() {
        return mActivities;
    }

    public List<Activity> getStartedActivities() {
        return mStartedActivities;
    }

    /**
     * Returns the live record map, which the worker in onActivityCreated also modifies.
     */
    public LinkedHashMap<Integer, AppInfoHolder> getActivityRecords() {
        return mActivityRecords;
    }

    /**
     * Opens the named preferences file in private mode on the application context.
     */
    public static SharedPreferences getSharedPreferences2(String preferenceName) {
        return getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 判断是否存在安装准备页
     */
    public boolean hasInstallReadyActivity() {
        // Matches by simple class name, so a class with the same simple name in another package
        // also counts.
        try {
            for (Activity activity : mActivities) {
                if (activity != null && InstallReadyActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前Activity是否是安装准备页
     */
    public boolean isTopActivityInstallReady() {
        try {
            if (mActivities != null && mActivities.size() > 0) {
                // The last element is the most recently created live activity, which is not
                // necessarily the one on screen.
                Activity activity = mActivities.get(mActivities.size() - 1);
                if (activity != null && InstallReadyActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getTopActivityName() {
        // Uses the started list, so the result is the most recently started visible activity, or
        // an empty string when none is started.
        if (mStartedActivities.size() > 0) {
            Activity activity = mStartedActivities.get(mStartedActivities.size() - 1);
            if (activity != null) {
                return activity.getClass().getSimpleName();
            }
        }
        return "";
    }

    /**
     * True when no created-but-not-destroyed activity is tracked.
     */
    public boolean hasNoResumedActivity() {
        return getResumedActivities().size() <= 0;
    }
}
