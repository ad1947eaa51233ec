package com.melrevik.os.init.action;

import static com.melrevik.AppHost.clickableShowing;
import static com.melrevik.AppHost.collectTexts;
import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadPathUtils;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.init.TaskService;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.ui.update.UpgradeDesktopWindowActivity;
import com.melrevik.util.AppUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The update check: the installed packages go to the backend, and an app installed at a lower
 * version than the market's is marked updatable in DataCenter, one at the market's version not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class AppsUpdateTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void olderInstalledAppIsMarkedUpdatable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.cleaner", 50);
        install(app, "com.example.files", 103);
        DataCenter dataCenter = DataCenter.getInstance(app);
        dataCenter.loadInstalledApps();

        check();

        App update = dataCenter.getUpdateApp("com.example.cleaner");
        assertNotNull("cleaner updatable in " + dataCenter.getUpdateApps().keySet(), update);
        assertEquals(100, update.versionCode);
        assertTrue(update.url, update.url.endsWith("com.example.cleaner_100.apk"));
        assertNull(dataCenter.getUpdateApp("com.example.files"));
        assertTrue(dataCenter.getUpgradeNum() >= 1);
    }

    /**
     * A second check within the update interval reuses the saved answer without asking the
     * backend, and leaves out an app updated since.
     */
    @Test
    public void secondCheckUsesTheSavedAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.battery", 90);
        DataCenter dataCenter = DataCenter.getInstance(app);
        dataCenter.loadInstalledApps();
        String route = new URI(ServerConfig.getBaseUrl()).getHost()
                + " /index.php?c=apiArd&d=getSoftListByUpdate";
        int hits = Backend.hits(route);
        check();
        assertEquals(hits + 1, Backend.hits(route));
        assertNotNull(dataCenter.getUpdateApp("com.example.battery"));

        install(app, "com.example.battery", 106);
        dataCenter.addInstalledApp("com.example.battery", true);
        check();
        assertEquals(hits + 1, Backend.hits(route));
        assertNull(dataCenter.getUpdateApp("com.example.battery"));
    }

    /**
     * A reload whose package manager query fails (a reply too large for the binder, on a phone with
     * many packages) keeps the installed apps and their updates as they were known.
     */
    @Test
    @Config(shadows = FailingPackageManager.class)
    public void failedReloadKeepsTheKnownAppsAndUpdates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.cleaner", 50);
        DataCenter dataCenter = DataCenter.getInstance(app);
        // added as the install receiver does: the DataCenter may hold an earlier test's package
        // manager, whose list fails under this test's shadow whatever failing says
        dataCenter.addInstalledApp("com.example.cleaner", false);
        App newer = new App();
        newer.packageName = "com.example.cleaner";
        newer.versionCode = 100;
        dataCenter.addUpdateApp(newer);

        FailingPackageManager.failing = true;
        try {
            dataCenter.loadInstalledApps();
        } finally {
            FailingPackageManager.failing = false;
        }
        assertTrue(dataCenter.isInstalled("com.example.cleaner"));
        assertNotNull(dataCenter.getUpdateApp("com.example.cleaner"));
    }

    /**
     * 检查更新 on 我的 finds the stand-in's newer build of the app and shows the upgrade dialog with
     * its notes; 立即更新 downloads that build.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void checkUpdateOnMeShowsTheUpgradeDialog() throws Exception {
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        Activity home = AppHost.openHome();
        clickableShowing((ViewGroup) home.findViewById(R.id.home_bottom_view), "我的").performClick();
        settle();
        clickableShowing((ViewGroup) home.getWindow().getDecorView(), "检查更新").performClick();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains("发现新版本 V8.5"); i++) {
            settle();
            texts.clear();
            collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        }
        assertTrue("dialog: " + texts, texts.contains("发现新版本 V8.5")
                && texts.contains("1. 更新列表可忽略应用\n2. 修复已知问题"));

        String route = "download.example /apk/com.melrevik.dingzhi_146.apk";
        int hits = Backend.hits(route);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // on mobile data the user agrees to download
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 30 && Backend.hits(route) == hits; i++) {
            settle();
        }
        assertEquals(hits + 1, Backend.hits(route));
    }

    /**
     * The background update service's check offers the newer build in the desktop window, whose
     * 立即更新 hands it to the launcher to download.
     */
    @Test
    public void backgroundCheckOffersTheNewerBuildOnTheDesktop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataCenter.getInstance(app).loadInstalledApps();
        AppsUpdate.startUpdateService();
        shadowOf(Looper.getMainLooper()).idleFor(AppUtil.getUpdateInterval(), TimeUnit.MILLISECONDS);
        Intent update = shadowOf(app).getNextStartedService();
        while (!TaskService.ACTION_UPDATE.equals(update.getAction())) {
            update = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(TaskService.class, update).create().startCommand(0, 1);
        Intent window = null;
        for (int i = 0; i < 30 && window == null; i++) {
            settle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && UpgradeDesktopWindowActivity.class.getName().equals(started.getComponent().getClassName())) {
                window = started;
            }
        }
        assertNotNull("desktop window started", window);

        // a build an earlier test downloaded lies in that test's folder: it is downloaded anew
        DownloadTask earlier = DownloadManager2.getInstance(app).getFinishedTasks()
                .get("http://download.example/apk/com.melrevik.dingzhi_146.apk");
        if (earlier != null) {
            new File(earlier.filePath).delete();
        }
        Activity screen = Robolectric.buildActivity(UpgradeDesktopWindowActivity.class, window).setup().get();
        assertEquals("应用市场有新版本了", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.tv_ok).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), download.getComponent().getClassName());
        App offered = (App) download.getSerializableExtra("download_task");
        assertTrue(offered.url, offered.url.endsWith("com.melrevik.dingzhi_146.apk"));
    }

    /** A check started offline that stays offline ends with an error, not in progress. */
    @Test
    public void checkThatStaysOfflineEndsWithAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final boolean[] error = new boolean[1];
        AppsUpdate.checkUpdate(new AppsUpdate.UpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
                error[0] = true;
            }
        });
        for (int i = 0; i < 100 && !error[0]; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("update check failed", error[0]);
    }

    /** Runs the check as the app does and lets its answer reach the main thread. */
    private static void check() throws InterruptedException {
        final boolean[] complete = new boolean[1];
        AppsUpdate.checkUpdate(new AppsUpdate.UpdateCallback() {
            @Override
            public void onComplete() {
                complete[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        for (int i = 0; i < 100 && !complete[0]; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("update check completed", complete[0]);
    }

    private static void install(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "0." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The package manager, whose list of installed packages fails while failing is set. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class FailingPackageManager extends ShadowApplicationPackageManager {
        static volatile boolean failing;

        @Override
        @Implementation
        public List<PackageInfo> getInstalledPackages(int flags) {
            if (failing) {
                throw new RuntimeException("Package manager has died");
            }
            return super.getInstalledPackages(flags);
        }
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
