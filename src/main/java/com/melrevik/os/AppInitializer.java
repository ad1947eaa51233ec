/*
 * Runs the app's startup sequence once the policy has been shown: statistics, analytics,
 * notifications, downloads, mini video, anti-cheat and ad SDKs, intent interception and install
 * reporting. Most of these steps are configured with the channel from ChannelHelper. initAll sets
 * the order: it starts AppLauncher's background init early and blocks on AppLauncher.waitForInit
 * before it registers the network and push receivers. Several steps hand work to ThreadHelper
 * worker threads, such as loading installed apps, or reading the wlan0 MAC address before
 * reporting install statistics. Static flags record whether the ad SDK reported success, whether
 * interactive login info should be pushed once, and whether the fast H5 web view has been set up.
 */
package com.melrevik.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.melrevik.library.http.ServerConfig;
import com.melrevik.library.ui.widget.BridgeWebView2;
import com.melrevik.library.util.FileStorage;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadInitializer;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.NetWorkReceiver;
import com.melrevik.os.init.StartTimeCollector;
import com.melrevik.os.interceptor.BDIntentInterceptor;
import com.melrevik.os.push.view.JPushReceiver;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.update.UpdateUtils;
import com.melrevik.ui.update.UpgradeDesktopWindowActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.Profile;
import com.melrevik.util.CollectionUtils;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.galdetix.ads.MobileAds;
import com.galdetix.anticheatsdk.AntiCheatClient;
import com.galdetix.anticheatsdk.EventReporter;
import com.galdetix.fasth5.FastWebViewCreator;
import com.galdetix.magician.api.MagicianAPI;
import com.galdetix.magician.listener.StatisticListener;
import com.galdetix.magician.loader.api.MagicianCompat;
import com.galdetix.minivideoplayer.MiniVideoSDK;
import com.planet.light2345.bigdatasdk.ReportSDKClient;
import com.app.cache.ChannelHelper;
import com.app.cache.GameSdkInitializer;
import com.app.cache.IoUtils;
import com.app.cache.Logger3;
import com.app.cache.NewsSdkManager;
import com.app.cache.ThreadHelper;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbStatistic;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.we.config.BusinessConfig;
import com.we.interfaces.OnMInteractiveListener;
import com.we.interfaces.SdkInitListener;
import com.we.model.InteractiveModel;
import com.we.model.InteractiveParams;
import com.we.protocal.MobAdConfigure;
import com.we.ui.StandardTranslucentActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Initializes third-party SDKs and startup tasks.
 */
public class AppInitializer {
    /**
     * Marker directory on external storage. Each marker file is named '.' plus a first-install
     * time in milliseconds, e.g. '.1500000000000', which is 14 characters.
     */
    private static final String IMPORTANT_DIR = Environment.getExternalStorageDirectory() + "/.AndroidOS/.System/.Important/";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    /**
     * Set true inside the ThreadHelper post that follows a successful ad SDK init; read through
     * isSdkInitialized.
     */
    private static boolean sdkInitialized = false;
    /**
     * One-shot request set through setInteractiveEnabled; initInteractive consumes it and resets
     * it to false.
     */
    private static boolean interactiveEnabled = false;
    /**
     * Guards initFastWebView so its configuration runs at most once per process.
     */
    private static boolean fastWebViewInited = false;

    /**
     * Does nothing at all until TargetSdkPermissionManager reports the policy as shown. The
     * elapsed milliseconds from the first step to the receiver registration are passed to
     * StartTimeCollector through setSdkInit2.
     */
    public static void initAll(final Application application) {
        if (!TargetSdkPermissionManager.isPolicyShown()) {
            return;
        }
        long start = System.currentTimeMillis();
        initWlbStatistic(application);
        // Starts the background init before the remaining steps so both run in parallel;
        // waitForInit further down is the matching join.
        AppLauncher.startAsyncInit((Application) ActivityLifecycleManager.getContext());
        initUmeng(application);
        initNotificationAndService(application);
        initDownloadManager();
        initMiniVideo(application);
        initAntiCheatAndAds();
        registerMagicianInterceptor();
        reportMacAddress();
        UpdateUtils.init();

        initGameSdk(application);
        initMagicianStatistic();
        AccountManager2.getInstance().init();
        // Blocks until the background init clears its pending flag, so the network and push
        // receivers are registered only after JPush and the other async steps have run.
        AppLauncher.waitForInit();
        registerNetAndPushReceivers();
        long duration = System.currentTimeMillis() - start;
        StartTimeCollector.getInstance().setSdkInit2(duration);
    }

    /**
     * Configures the WLB statistics SDK with the channel, a two-hour arrive interval and two
     * activities excluded from tracking, then reports a failed channel read as an event.
     */
    private static void initWlbStatistic(Application application) {
        WlbConfigure.setDebugEnable(false);
        WlbConfigure.setMainChannel(ChannelHelper.getChannel());
        WlbConfigure.setAppArriveIntervalHours(2);
        final Set<Class<? extends Activity>> activityBlackList = new HashSet<>();
        activityBlackList.add(StandardTranslucentActivity.class);
        activityBlackList.add(UpgradeDesktopWindowActivity.class);
        WlbConfigure.setActivityBlackList(activityBlackList);
        WlbStatistic.init(application);
        // 渠道号采集失败时，推送统计信息
        if (ChannelHelper.isChannelCatchFailed()) {
            StatisticReporter.reportEvent("catchchannel_failure");
        }
    }

    /**
     * Initializes Umeng with the channel and the phone device type, passing null as the final
     * argument, then switches page collection to legacy automatic mode.
     */
    private static void initUmeng(Application application) {
        UMConfigure.init(
                application,
                UMENG_APP_KEY,
                ChannelHelper.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
        );
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    /**
     * Refreshes notification colors on the calling thread. On a worker thread it then loads
     * installed and must-install app data, touches the DownloadManager2 singleton and starts
     * CoreService with action 'notification_info'.
     */
    private static void initNotificationAndService(final Application application) {
        AppNotificationManager.getInstance(ActivityLifecycleManager.getContext()).refreshColors();
        ThreadHelper.execute(new Runnable() {
            @Override
            @SuppressLint("NULL_DEREFERENCE")
            public void run() {
                DataCenter.getInstance(ActivityLifecycleManager.getContext()).loadInstalledApps();
                DataCenter.getInstance(ActivityLifecycleManager.getContext()).loadMustInstallApps();
                DownloadManager2.getInstance();
                // A failing startService is printed and swallowed so the worker thread finishes
                // normally.
                try {
                    Intent intent = new Intent(application, CoreService.class);
                    intent.setAction("notification_info");
                    ActivityLifecycleManager.getContext().startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards anti-cheat events to StatisticReporter. An ad init failure is only logged, while
     * success is handled by posting back through ThreadHelper.
     */
    public static void initAntiCheatAndAds() {
        AntiCheatClient.init(false, ActivityLifecycleManager.getContext(), new EventReporter() {
            @Override
            public void onReport(JSONObject json) {
                StatisticReporter.reportJsonEvent(json);
            }
        });
        initAds(ActivityLifecycleManager.getContext(), new SdkInitListener() {
            @Override
            public void onFail() {
                Logger3.log("onfail");
            }

            @Override
            public void onSuccess() {
                // The flag, news ads and the interactive listener are set up in that order inside
                // a single posted runnable.
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkInitialized = true;
                        NewsSdkManager.initAds();
                        initInteractive();
                    }
                });
            }
        });
    }

    /**
     * Registers a listener that starts account login on 'action_login' and ignores every other
     * action. A pending interactive request is cleared first. User info 5 is then sent as the pass
     * id with code 200, but only if it is non-empty and the account has a phone; otherwise the
     * request is dropped and not retried.
     */
    private static void initInteractive() {
        InteractiveModel.registerInteractiveListener(new OnMInteractiveListener() {
            @Override
            public void onInteractive(String s) {
                if ("action_login".equals(s)) {
                    AccountManager2.getInstance().login();
                }
            }
        });
        if (interactiveEnabled) {
            setInteractiveEnabled(false);
            String token = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
            if (!TextUtils.isEmpty(token) && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
                InteractiveParams params = new InteractiveParams();//初始化参数实体
                params.setCode(200);
                params.setPassId(token);
                InteractiveModel.setInteractiveInfo(params);
            }
        }
    }

    /**
     * Registers the splash, reward, feed, interstitial and SigMob media ids with MobAdConfigure
     * and sets the channel values, then calls MobileAds.init last with the given listener. Live
     * tasks are turned off only when AppUtil reports them disabled, and the lock news state is
     * always set to false.
     */
    private static void initAds(Context context, SdkInitListener listener) {
        if (!AppUtil.isLiveTaskEnabled()) {
            BusinessConfig.setLiveTaskState(false);
        }
        BusinessConfig.setLockNewsState(false);
        //开屏广告
        MobAdConfigure.addSplashGdtAd("YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID");
        MobAdConfigure.addSplashBaiduAd("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_SPLASH_POS_ID");
        MobAdConfigure.addSplashApiAd("YOUR_API_SPLASH_MEDIA_ID", "YOUR_API_SPLASH_POS_ID");
        MobAdConfigure.addSplashCsjAd("YOUR_CSJ_APP_ID","YOUR_CSJ_SPLASH_POS_ID");
        MobAdConfigure.addKsMediaId(context, "YOUR_KS_APP_ID");

        //激励视频广告
        MobAdConfigure.addRewardApiAd("YOUR_API_REWARD_POS_ID");//直投
        MobAdConfigure.addRewardCsjAd("YOUR_CSJ_APP_ID", "YOUR_CSJ_REWARD_POS_ID");
        MobAdConfigure.addRewardGdtAd("YOUR_GDT_APP_ID", "");//gdt
        MobAdConfigure.addRewardSigMobAd("YOUR_SIGMOB_REWARD_POS_ID");
        MobAdConfigure.addRewardKsAd("YOUR_KS_APP_ID", "YOUR_KS_REWARD_POS_ID");

        //信息流
        BusinessConfig.setChannelId("shouzhu_daipai");
        BusinessConfig.setUmengChannel(ChannelHelper.getChannel());
        MobAdConfigure.addGdtMediaId(context, "YOUR_GDT_APP_ID");
        MobAdConfigure.addBdMediaId(context, "YOUR_BAIDU_APP_ID");
        MobAdConfigure.addCsjMediaId(context, "YOUR_CSJ_APP_ID");

        //插屏广告
        MobAdConfigure.addInterstitialAdId("YOUR_API_INTERSTITIAL_POS_ID");

        //sigmob
        MobAdConfigure.addSigMobMediaId(context, "YOUR_SIGMOB_APP_ID","YOUR_SIGMOB_APP_KEY");
        ReportSDKClient.setAppChannel(ChannelHelper.getChannel());
        BusinessConfig.setFastH5Support(true);
        MobileAds.init(context, false, listener, false);
    }

    private static void initDownloadManager() {
        DownloadInitializer.init();
    }

    private static void initGameSdk(Application application) {
        GameSdkInitializer.initSdk(application);
    }

    private static void initMiniVideo(Application application) {
        MiniVideoSDK.getInstance().init(application, true);
    }

    /**
     * On a worker thread, reports event 'mac_address_' plus the wlan0 MAC, which is just
     * 'mac_address_' when nothing could be read, then runs install reporting.
     */
    private static void reportMacAddress() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                StatisticReporter.reportEvent("mac_address_" + readWlanMacAddress());
                reportUniqueInstall();
            }
        });
    }

    /**
     * Reads /sys/class/net/wlan0/address through a cat process and keeps the first line, trimmed.
     * Returns an empty string when the command fails or prints nothing.
     */
    private static String readWlanMacAddress() {
        String macSerial = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            input = new LineNumberReader(new InputStreamReader(
                    pp.getInputStream()));
            String line = "";
            // Stops at the first line returned; a null first read means there was no output and
            // leaves macSerial empty.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(input);
            if (pp != null) {
                IoUtils.closeQuietly(pp.getOutputStream(), pp.getErrorStream());
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * Reports at most one statistic per install or update, prefixed 'uniqueid_' plus whether the
     * marker file already existed. A fresh install (install time equals update time) with a new
     * marker reports '_new_' and the count of recent markers. An update reports '_cover' when the
     * saved version code equals the current one, '_update' when the saved one is older, and
     * nothing when it is newer.
     */
    private static void reportUniqueInstall() {
        Pair<Long, Long> p = getInstallTimes();
        long installTime = p.first;
        // Zero means getInstallTimes could not read the package info, so nothing is reported or
        // recorded.
        if (installTime == 0) return;

        long lastUpdateTime = p.second;
        // Creates the marker as a side effect, so it already exists when cleanOldInstallFiles
        // counts markers below.
        boolean installed = markInstallFile(installTime);

        String pre = "uniqueid_" + installed;

        if (installTime == lastUpdateTime) {
            // 安装类型
            if (installed) return;

            // Counts markers younger than seven days, including the one just created if it was
            // written. Past the return above, pre is always 'uniqueid_false', so 3 gives
            // 'uniqueid_false_new_3' and 7 gives 'uniqueid_false_new_5+'.
            int days = cleanOldInstallFiles();
            StatisticReporter.reportEvent(pre + "_new_" +
                    (days > 5 ? "5+" : days + ""));
        } else {
            // 更新类型
            if (lastUpdateTime == AppUtil.getRecordedUpdateTime()) return;
            int type = AppUtil.getLastVersionCode();
            if (type == Profile.VERSION_CODE) {
                StatisticReporter.reportEvent(pre + "_cover");
            } else if (type < Profile.VERSION_CODE) {
                StatisticReporter.reportEvent(pre + "_update");
            }
        }

        // 最终记录最后一次安装时间
        AppUtil.setRecordedUpdateTime(lastUpdateTime);
        // Together with the recorded update time just above, this runs for new installs and for
        // updates past the earlier check, whether or not an event was sent.
        AppUtil.saveVersionCode();
    }

    /**
     * Returns (firstInstallTime, lastUpdateTime) for this app, or (0, 0) when the package lookup
     * fails.
     */
    public static Pair<Long, Long> getInstallTimes() {
        long installTime = 0, lastUpdateTime = 0;
        try {
            PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
            String pkg = ActivityLifecycleManager.getContext().getPackageName();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            installTime = info.firstInstallTime;
            lastUpdateTime = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Pair<>(installTime, lastUpdateTime);
    }

    /**
     * Creates missing parent directories first. Returns true when the marker for this install time
     * already existed; otherwise it tries to create the marker and returns false, whether or not
     * creation succeeded.
     */
    private static boolean markInstallFile(long installTime) {
        File markFile = new File(IMPORTANT_DIR + "." + installTime);
        if (!markFile.getParentFile().exists()) {
            markFile.getParentFile().mkdirs();
        }

        if (markFile.exists()) return true;

        try {
            markFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 清理老旧的安装文件，并统计还有几个
     * @return 还剩几个
     */
    private static int cleanOldInstallFiles() {
        File[] files = new File(IMPORTANT_DIR).listFiles();
        // A missing or unreadable directory gives null and counts as zero.
        if (files == null || files.length == 0) return 0;

        int count = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                // 旧的目录
                FileStorage.delete(file);
                continue;
            }

            String name = file.getName();
            // Valid markers are '.' followed by 13 characters, e.g. '.1500000000000'; any other
            // name is deleted.
            if (!name.startsWith(".") || name.length() != 14) {
                // 不合法的文件
                file.delete();
                continue;
            }

            long time = 0;
            try {
                // A non-numeric name leaves time at 0, and that 0 still goes to the age check.
                time = Long.parseLong(name.substring(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Markers older than seven days are deleted and the rest are counted.
            if (DateFormatUtils.isOlderThanDays(7, time)) {
                // 过期的文件
                file.delete();
            } else {
                count ++;
            }
        }

        return count;
    }

    /**
     * 初始化 e动态权限
     * @param application app入口
     */
    public static void initEPermission(Application application) {
        if (application == null) {
            return;
        }

        // Debug output is turned off and automatic permission requests are turned on, both before
        // init.
        com.galdetix.epermission.EPermission.setDebug(false);
        com.galdetix.epermission.EPermission.setAutoRequestEnabled(true);
        com.galdetix.epermission.EPermission.init(application);
    }

    /**
     * 注册 Intent 拦截器
     */
    public static void registerMagicianInterceptor() {
        MagicianCompat.registerIntentInterceptor(new BDIntentInterceptor());
    }

    /**
     * Passes Magician events to StatisticReporter unchanged and logs errors under the 'Magician'
     * tag only when they are non-empty.
     */
    public static void initMagicianStatistic() {
        MagicianAPI.getInstance().setStatisticListener(new StatisticListener() {
            @Override
            public void onEvent(String event) {
                StatisticReporter.reportEvent(event);
            }

            @Override
            public void onError(String error) {
                if (!TextUtils.isEmpty(error)) {
                    Logger3.logWithTag("Magician", "magician error: " + error);
                }
            }
        });
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static void setInteractiveEnabled(boolean enabled) {
        interactiveEnabled = enabled;
    }


    /**
     * The flag is set before the config is built, so a failure during building is not retried on a
     * later call. The cache size is 12 * 1024 * 1024 = 12,582,912 bytes, and each created web view
     * is a BridgeWebView2.
     */
    public static void initFastWebView() {
        if (fastWebViewInited) {
            return;
        }
        fastWebViewInited = true;
        com.galdetix.fasth5.FastH5Config options = new com.galdetix.fasth5.FastH5Config.Builder()
                .setDebug(false)
                .setCdnUrls(buildFastH5Urls())
                .enable()
                .setCacheSize(12 * 1024 * 1024)
                .setThreadCount(0)
                .setWebViewCreator(new FastWebViewCreator() {
                    @Override
                    public WebView create(Context context) {
                        return new BridgeWebView2(context);
                    }
                }).build();
        com.galdetix.fasth5.FastH5.init(ActivityLifecycleManager.getContext(), options);
    }

    /**
     * Lists the clean and detail app-config.json URLs under the server base URL, followed by any
     * URLs BusinessConfig supplies; a null result from BusinessConfig adds nothing.
     */
    private static String[] buildFastH5Urls() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(ServerConfig.getBaseUrl() + "/template/h5/clean/app-config.json");
        urls.add(ServerConfig.getBaseUrl() + "/template/h5/detail/app-config.json");
        String[] configUrls = BusinessConfig.getFastH5ConfigUrl(ActivityLifecycleManager.getContext());
        if (configUrls != null) {
            urls.addAll(Arrays.asList(configUrls));
        }
        return CollectionUtils.toStringArray(urls);
    }

    /**
     * Does nothing when there is no context. Registers a connectivity-change receiver and a JPush
     * message receiver, whose filter also requires this app's package name as a category.
     */
    private static void registerNetAndPushReceivers() {
        if (ActivityLifecycleManager.getContext() != null) {
            NetWorkReceiver netWorkReceiver = new NetWorkReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            ActivityLifecycleManager.getContext().registerReceiver(netWorkReceiver, filter);

            JPushReceiver receiver = new JPushReceiver();
            IntentFilter intentFilter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
            intentFilter.addCategory(ActivityLifecycleManager.getContext().getPackageName());
            ActivityLifecycleManager.getContext().registerReceiver(receiver, intentFilter);
        }
    }
}
