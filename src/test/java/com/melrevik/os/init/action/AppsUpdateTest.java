package com.melrevik.os.init.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.melrevik.AppHost;
import com.melrevik.data.model.App;
import com.melrevik.library.http.ServerConfig;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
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

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
