package com.melrevik.os.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.AppResponseParser;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.download.activity.DownloadActivity;
import com.melrevik.os.download.activity.SourceTrustDialogActivity;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.root.RootInstaller;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.detail.DetailActivity;
import com.melrevik.util.shell.Shell;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import stubs.backend.Backend;

/**
 * A download as the detail screen starts it: the app read from the backend's detail API, its
 * package fetched from the download host into the task's file and the task finished, then the
 * install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class AppDownloadTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void downloadFetchesThePackageIntoTheTaskFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        // a new phone: the app may not install packages yet (the host keeps what earlier tests allowed)
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);

        App detail = new AppResponseParser().parse(
                TempApiProvider.getTempApi().getAppByID(1001).execute()).list;
        assertNotNull(detail);
        assertTrue(detail.url, detail.url.startsWith("http://download.example/apk/"));

        String route = "download.example /apk/" + detail.packageName + "_" + detail.versionCode + ".apk";
        int hits = Backend.hits(route);
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        manager.startDownloads(detail);
        DownloadTask task = manager.getTask(detail.url);
        assertNotNull(task);
        for (int i = 0; i < 100 && task.status != DownloadTask.STATUS_SUCCESS
                && task.status != DownloadTask.STATUS_FAILED; i++) {
            Thread.sleep(100);
        }
        assertEquals(DownloadTask.STATUS_SUCCESS, task.status);
        assertEquals(hits + 1, Backend.hits(route));
        File apk = new File(task.filePath);
        assertEquals(DownloadTask.getApkPath(task.id), apk.getAbsolutePath());
        assertTrue(apk.exists());
        assertEquals(task.totalBytes, apk.length());
        assertTrue(manager.getFinishedTasks().containsKey(detail.url));

        // the install, from the finished download's button on the detail page: without the
        // permission to install packages, the source-trust dialog, which installs the package once
        // the permission is given in the settings (the install the finished download asks itself
        // goes to whatever screen shows the task, screens of earlier tests too)
        AppHost.settle();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra(App.class.getSimpleName(), detail)).setup();
        shadowOf(app).clearNextStartedActivities();
        page.get().findViewById(R.id.downloaded_app_instal_btn).performClick();
        Intent trust = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, SourceTrustDialogActivity.class), trust.getComponent());
        SourceTrustDialogActivity dialog = Robolectric.buildActivity(SourceTrustDialogActivity.class, trust).setup().get();
        dialog.findViewById(R.id.tv_go_to_set).performClick();
        Intent settings = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(dialog).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(dialog.isFinishing());
        page.close();
    }

    /** A package the download host does not have: three tries, then the task fails with no file. */
    @Test
    public void missingPackageFailsAfterItsRetries() throws Exception {
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        App gone = new App();
        gone.title = "gone";
        gone.packageName = "com.example.gone";
        gone.url = "http://download.example/apk/com.example.gone_1.apk";
        int hits = Backend.hits("download.example /apk/com.example.gone_1.apk");
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        manager.startDownloads(gone);
        DownloadTask task = manager.getTask(gone.url);
        for (int i = 0; i < 150 && task.status != DownloadTask.STATUS_FAILED; i++) {
            Thread.sleep(100);
        }
        assertEquals(DownloadTask.STATUS_FAILED, task.status);
        assertEquals(hits + 3, Backend.hits("download.example /apk/com.example.gone_1.apk"));
        assertFalse(new File(DownloadTask.getApkPath(task.id)).exists());
        assertFalse(manager.getFinishedTasks().containsKey(gone.url));
    }

    /** An address with no scheme, which no request can be built from: the task fails and leaves its slot. */
    @Test
    public void addressWithoutSchemeFailsTheTask() throws Exception {
        assertEquals(DownloadTask.STATUS_FAILED, downloadWithoutScheme("bad").status);
    }

    /** Starts a download of an address with no scheme and waits up to five seconds for it to fail. */
    private static DownloadTask downloadWithoutScheme(String name) throws InterruptedException {
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        App app = new App();
        app.title = name;
        app.packageName = "com.example." + name;
        app.url = "download.example/apk/com.example." + name + "_1.apk";
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        manager.startDownloads(app);
        DownloadTask task = manager.getTask(app.url);
        for (int i = 0; i < 50 && task.status != DownloadTask.STATUS_FAILED; i++) {
            Thread.sleep(100);
        }
        return task;
    }

    /** The download manager screen, once left, is let go by its tasks: their later changes no longer reach its rows. */
    @Test
    public void leftDownloadScreenGetsNoMoreUpdates() throws Exception {
        DownloadTask task = downloadWithoutScheme("left");
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        AppHost.settle();
        ListView list = (ListView) screen.get().findViewById(R.id.expandlistview);
        AppHost.layOut(list, 4000);
        TextView action = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.download_task_title);
            if (title != null && "left".contentEquals(title.getText())) {
                action = (TextView) list.getChildAt(i).findViewById(R.id.download_task_action);
            }
        }
        assertEquals("重试", action.getText().toString());

        screen.pause().stop().destroy();
        DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).pause(task);
        assertEquals("重试", action.getText().toString());
    }

    /** A root install of a downloaded package: readable for the installer, writable by the app alone. */
    @Test
    public void rootInstallLeavesThePackageWritableByTheAppAlone() throws Exception {
        File apk = new File(DownloadTask.getApkPath(7001));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        int result = RootInstaller.installApk(apk.getPath(), new Shell() {
            @Override
            public String execute(String cmd) {
                return "Success";
            }
        });
        assertEquals(RootInstaller.INSTALL_SUCCESS, result);
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(apk.toPath());
        assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
        assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
