/*
 * Application delegate, built on DefaultApplicationLike, that runs start-up in two stages.
 * onBaseContextAttached registers the Application with ActivityLifecycleManager, sets fixed app
 * and channel values, seeds the patch report switch, and installs the patch loader with its
 * reporters and result service. onCreate then runs the full main-process initialisation or, in
 * other processes, only records the process start and initialises push. The main-process path
 * stops early at any of three gates and hands the security checks and the keep-alive daemon to
 * background threads. The static instance and the component, startup stage and signature flag it
 * sets are read through the getters.
 */
package com.melrevik.os.hotpatch;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.support.multidex.MultiDex;
import android.util.Pair;

import cn.jpush.android.service.PushService;

import com.github.moduth.blockcanary.BlockCanary;
import com.app.cache.AppModule;
import com.app.cache.ChannelHelper;
import com.app.cache.DaemonProcessHelper;
import com.app.cache.GlobalFlags;
import com.app.cache.HookMaster;
import com.app.cache.MemoryMonitor;
import com.app.cache.PatchDownloadPropertyProvider;
import com.app.cache.PatchDownloadReporter;
import com.app.cache.PatchLoadConfigProvider;
import com.app.cache.PatchLoadListener;
import com.app.cache.ProcessInfo;
import com.app.cache.StartupBlocker;
import com.app.cache.StartupStage;
import com.app.cache.ThreadHelper;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.security.SecJob;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.AppLauncher;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.crash.CrashHandler;
import com.melrevik.os.daemon.processpull.AssistantService;
import com.melrevik.os.daemon.processpull.DaemonClient;
import com.melrevik.os.daemon.processpull.DaemonConfigurations;
import com.melrevik.os.daemon.processpull.PullAssistantReceiver;
import com.melrevik.os.daemon.processpull.PullPersistentReceiver;
import com.melrevik.os.hotpatch.service.MarketResultService;
import com.melrevik.os.init.StartTimeCollector;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.util.BlockCanaryConfig;
import com.melrevik.util.SharedPrefsUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.di.components.ApplicationComponent;
import com.melrevik.util.di.components.ApplicationComponentImpl;
import com.melrevik.util.log.ExposureLog;
import com.galdetix.magician.entry.DefaultApplicationLike;
import com.galdetix.magician.tinker.TinkerInstaller;

import java.lang.reflect.Method;

/**
 * Application Implementation.
 */
public class MarketApplicationLike extends DefaultApplicationLike {

    /**
     * Assigned in the constructor, so getInstance returns null until this delegate has been
     * constructed.
     */
    private static MarketApplicationLike instance;
    private StartupStage startupStage;
    private ApplicationComponent appComponent;
    /**
     * Written on a worker thread by checkSignature; isSignatureInvalid reads false until that
     * check finishes.
     */
    private boolean signatureInvalid = false;//签名校验

    /**
     * Set when the object is created, so the cost recorded in onCreate covers construction,
     * onBaseContextAttached and main-process init.
     */
    private long startTime = System.currentTimeMillis();//记录开始的时间，进程启动到Application生命周期结束

    public MarketApplicationLike(Application application,
                                 int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime,
                                 long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {

        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
        instance = this;
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed before classes from secondary dex files are used, so it runs
        // right after the base context is attached and before the configuration calls.
        MultiDex.install(base);
        Application application = getApplication();
        // Registered before the later steps, which read the context back through
        // ActivityLifecycleManager.getContext().
        ActivityLifecycleManager.setApplication(application);
        configureAppInfo();
        configureSdk();
        HotPatchReportSwitch.initReportSwitch(base);
        TinkerInstaller.install(this,
                new PatchDownloadReporter(application),
                new PatchDownloadPropertyProvider(application),
                new PatchLoadListener(application),
                new PatchLoadConfigProvider(application),
                MarketResultService.class);
    }

    private void configureAppInfo() {
        GlobalFlags.cachedValue = "示例应用";
        GlobalFlags.initialized = false;
        GlobalFlags.debugMode = false;
    }

    private void configureSdk() {
        ChannelHelper.init(getApplication());
        ChannelHelper.setPackageName("com.melrevik.dingzhi");
        ChannelHelper.setVersionCode(145);
        ChannelHelper.setVersionName("8.4");
        ChannelHelper.setChannel("zhushou_default");
        ChannelHelper.setEnabled(true);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Only the main process records the application init cost; other processes skip the
        // timing.
        if (ProcessInfo.isMainProcess()) {
            initMainProcess();
            long cost = System.currentTimeMillis() - startTime;
            StartTimeCollector.getInstance().setApplicationInit(cost);
        } else {
            initOtherProcess();
        }
    }


    /***
     * 主进程初始化
     */
    private void initMainProcess() {
        long start = System.currentTimeMillis();
        // Each early return here skips the rest of the set-up, including lifecycle registration
        // and AppInitializer.initAll, while onCreate still records the elapsed time.
        if (StartupBlocker.isBlocked((Context) getApplication())) {
            //不满足初始化条件时不进行初始化
            return;
        }
        prepare();

        //hook应用
        HookMaster.hookApplication();
        if (!HookMaster.loadSoLibraries()) {
            //基础功能无法应用，退出
            return;
        }
        // When the crash-reset flag is stored, only ActivityLifecycleManager.sEnabled is set, and
        // all further initialisation is skipped.
        if (isCrashResetRequested()) {
            ActivityLifecycleManager.sEnabled = true;
            return;
        }

        initClipboardManager();

        disableHttpLogging();
        // Steps here share state: initComponent fills appComponent and initBlockCanary fills
        // startupStage. The security and daemon checks run on worker threads, so the steps after
        // them do not wait.
        initComponent(); //初始化组件
        initBlockCanary();
        initCrashHandler();
        scheduleSecurityChecks();
        startDaemonCheck();
        initHomePage();
        AppInitializer.initEPermission(getApplication());

        ActivityLifecycleManager.getInstance().initLifecycleIfMainProcess();

        // Measures only this method's own work up to this point; initAll runs after the value has
        // been recorded.
        long initTime = System.currentTimeMillis() - start;
        StartTimeCollector.getInstance().setSdkInit1(initTime);
        AppInitializer.initAll(getApplication());
    }


    private void initOtherProcess() {
        ActivityLifecycleManager.getInstance().reportProcessStart(ProcessInfo.getProcessName());
        AppLauncher.initJPush();
    }


    /**
     * Returns (0, 0) when the package lookup fails. Otherwise both values are milliseconds since
     * the epoch, taken from PackageInfo.
     */
    public static Pair<Long, Long> getInstallTimes() {
        long firstInstallTime = 0;
        long lastUpdateTime = 0;
        try {
            PackageInfo packageInfo = ActivityLifecycleManager.getContext().getPackageManager()
                    .getPackageInfo(ActivityLifecycleManager.getContext().getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Pair<>(firstInstallTime, lastUpdateTime);
    }


    /**
     * 开启blockCanary监测
     */
    private void initBlockCanary() {
        initStartupStage();
        BlockCanaryConfig config = new BlockCanaryConfig();
        BlockCanary.install(getApplication(), config).start();
    }

    /**
     * Caches the shared StartupStage.INSTANCE; getStartupStage returns null until initBlockCanary
     * has run.
     */
    private StartupStage initStartupStage() {
        startupStage = StartupStage.INSTANCE;
        return startupStage;
    }

    /**
     * 关闭http的日志打印
     */
    private void disableHttpLogging() {
        HttpResponseUtil.setLogEnabled(false);
    }

    private void initCrashHandler() {
        try {
            // The crash handler is installed only if this analytics class can be loaded. Otherwise
            // forName throws, the stack trace is printed, and the existing default handler stays.
            Class.forName("com.umeng.analytics.MobclickAgent");
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initClipboardManager() {
        try {
            //用应用上下文提前创建剪贴板管理器
            Class<?> managerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
            // getInstance is invoked statically with the application context. Where the class is
            // absent, forName throws and the exception is ignored.
            Method method = managerClass.getDeclaredMethod("getInstance", Context.class);
            method.invoke(null, getApplication());
        } catch (Exception e) {
            // Ignored.
        }
    }

    private boolean isCrashResetRequested() {
        SharedPreferences sharedPreferences = ActivityLifecycleManager.getContext().getSharedPreferences("com.melrevik.sp.crash_repeat", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("com.melrevik.sp.key.crash_reset", false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Pending exposure logs are flushed when memory is low and at every trim level.
        ExposureLog.getInstance().flush();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ExposureLog.getInstance().flush();
    }


    private void startDaemonCheck() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Defaults to on when the preference has never been written.
                boolean daemonisopen = SharedPrefsUtils.getDefaultValue("daemonisopen", Boolean.valueOf(true)).booleanValue();
                boolean daemonvalid = AppUtil.isDaemonAllowed(ActivityLifecycleManager.getContext());
                if (daemonisopen && daemonvalid) {
                    final String processName = DaemonProcessHelper.getProcessName(ActivityLifecycleManager.getContext());
                    DaemonProcessHelper.prepare(processName);
                    // With no recorded crash, the daemon starts at once. After a crash, it
                    // restarts only once enough time has passed since the first crash.
                    boolean daemonprocesscrash = SharedPrefsUtils.getDefaultValue("daemonprocesscrash", Boolean.valueOf(false)).booleanValue();
                    if (!daemonprocesscrash) {
                        startDaemon(processName);
                    } else {
                        long firstcrash = SharedPrefsUtils.getDefaultValue("firstprocesscrash", Long.valueOf(0L)).longValue();
                        long now = System.currentTimeMillis();
                        long reopentime = now - firstcrash;
                        // 259200000 ms is three days and 345600000 ms is four. A first crash
                        // 388800000 ms ago (4.5 days) passes both checks, so the repeat flag is
                        // set, the helper is reset and the daemon starts; at two days nothing
                        // happens.
                        if (reopentime > 259200000) {
                            SharedPrefsUtils.commitDefaultValue("daemonrepeatopen", Boolean.valueOf(true));
                            DaemonProcessHelper.prepare(processName);
                            if (reopentime > 345600000) {
                                DaemonProcessHelper.reset();
                            }
                            startDaemon(processName);
                        }
                    }
                }
            }
        });
    }

    /**
     * 开启守护进程
     */
    private void startDaemon(String processName) {
        // Skipped when Build.MODEL is null or its lowercase form starts with "mi", so those
        // devices never start the daemon.
        if (Build.MODEL != null && !Build.MODEL.toLowerCase().startsWith("mi")) {
            new DaemonClient(buildDaemonConfigurations())
                    .onAttachBaseContext(ActivityLifecycleManager.getContext(), processName);
        }
    }

    /**
     * 仅在市场进程
     */
    private void scheduleSecurityChecks() {
        // Runs off the start-up thread, so these results arrive after onCreate has returned.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // More than one CrashHandler instance is reported as an event whose name ends with
                // the current network type.
                if (CrashHandler.instanceCount>1){
                    StatisticReporter.reportEventWithClient("crashhandler_abnormal_" + NetworkUtils2.getNetworkTypeName());
                }
                checkSignature();
                checkAntiDebug();
            }
        });
    }

    /***
     * 防止调试
     */
    private void checkAntiDebug() {
        Application application = super.getApplication();
        // Either an attached debugger or the debuggable flag in the application info triggers the
        // report, and the process then kills itself after a 1000 ms delay.
        if (Debug.isDebuggerConnected()
                || (application != null
                    && application.getApplicationInfo() != null
                    && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        ) {
            //已连接或者可调试的时候
            StatisticReporter.reportEvent("anti_debug_true");
            ThreadHelper.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 1000L);
        }
    }

    /**
     * 校验签名
     */
    private void checkSignature(){
        try {
            // Any exception leaves signatureInvalid at its previous value, false by default, and
            // skips both events.
            signatureInvalid = !SecJob.o000000o(ActivityLifecycleManager.getContext());

            if (signatureInvalid) {
                StatisticReporter.reportEvent("signature_false");
            } else {
                StatisticReporter.reportEvent("signature_true");
            }
            reportSignatureState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reportSignatureState() {
        if (signatureInvalid) {
        }
    }


    private void initHomePage() {
        HomeNavigator.init();
    }


    private void initComponent() {
        // getAppComponent returns null until this has run, which happens only in the main process
        // once the early gates have passed.
        this.appComponent = ApplicationComponentImpl.builder()
                .applicationModule(new AppModule(getApplication()))
                .build();
    }


    @Override
    public void startMemoryMonitor() {
        MemoryMonitor.start();
    }

    @Override
    public void endMemoryMonitor() {
        MemoryMonitor.stop();
    }


    private DaemonConfigurations buildDaemonConfigurations() {
        // Two process entries, each naming a process together with the canonical names of its
        // service class and receiver class, passed to DaemonClient.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.melrevik.dingzhi:PushService",
                PushService.class.getCanonicalName(),
                PullPersistentReceiver.class.getCanonicalName());

        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.melrevik.dingzhi:AssistantService", AssistantService.class.getCanonicalName(),
                PullAssistantReceiver.class.getCanonicalName());

        return new DaemonConfigurations(configuration1, configuration2);
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    public StartupStage getStartupStage() {
        return startupStage;
    }

    public static MarketApplicationLike getInstance() {
        return instance;
    }

    public boolean isSignatureInvalid() {
        return signatureInvalid;
    }


    private void prepare() {
    }
}
