package com.melrevik.ui.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.FileInfo;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.hotpatch.MarketApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The APK file browser: the category screen scans the external storage and the APK screen lists
 * the packages found, leaving out hidden folders, empty files and other files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class FileApkListTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void apkScreenListsThePackagesTheScanFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, "Download/browser");
        dir.mkdirs();
        write(new File(dir, "game.apk"), 2048);
        write(new File(dir, "empty.apk"), 0);
        write(new File(dir, "notes.txt"), 100);
        new File(root, ".hidden").mkdirs();
        write(new File(root, ".hidden/secret.apk"), 100);

        Robolectric.buildActivity(FileCategoryActivity.class).setup();
        FileDataManager manager = FileDataManager.getInstance(app);
        for (int i = 0; i < 50 && manager.isScanning(); i++) {
            Thread.sleep(100);
        }
        assertFalse("scan finished", manager.isScanning());

        FileApkActivity activity = Robolectric.buildActivity(FileApkActivity.class).setup().get();
        waitForScan(manager);
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount());
        FileInfo info = (FileInfo) list.getAdapter().getItem(0);
        assertEquals(new File(dir, "game.apk").getAbsolutePath(), info.filePath);
        assertEquals(2048, info.fileSize);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_apk_name);
        assertTrue("row: " + name.getText(), name.getText().toString().contains("game"));
    }

    /** 安装包管理 on 我的 opens the APK list, which scans by itself and lists the user's packages. */
    @Test
    public void apkListOpenedFromMeScansTheStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/mine.apk");
        apk.getParentFile().mkdirs();
        write(apk, 4096);
        Intent opened = AppHost.openFromMine(R.string.management_item_apk_files);
        assertEquals(FileApkActivity.class.getName(), opened.getComponent().getClassName());

        FileApkActivity activity = Robolectric.buildActivity(FileApkActivity.class, opened).setup().get();
        waitForScan(FileDataManager.getInstance(app));
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(apk.getAbsolutePath(), ((FileInfo) list.getAdapter().getItem(0)).filePath);
    }

    /** The user deletes a package and the screen is built anew (the phone turned) while it is deleted. */
    @Test
    public void deleteGoesOnWhenTheScreenIsRebuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        write(apk, 1024);
        ActivityController<FileApkActivity> screen = Robolectric.buildActivity(FileApkActivity.class).setup();
        waitForScan(FileDataManager.getInstance(app));
        FileApkActivity activity = screen.get();
        activity.findViewById(R.id.iv_top_delete).performClick();
        activity.findViewById(R.id.cb_top_select_all).performClick();
        activity.findViewById(R.id.btn_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
        for (int i = 0; i < 50 && apk.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse("deleted", apk.exists());
        // the result is on its way to the screen when the old screen goes
        Thread.sleep(500);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        FileApkActivity rebuilt = Robolectric.buildActivity(FileApkActivity.class).setup().get();
        waitForScan(FileDataManager.getInstance(app));
        assertEquals(0, ((ListView) rebuilt.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    private static void waitForScan(FileDataManager manager) throws InterruptedException {
        for (int i = 0; i < 50 && manager.isScanning(); i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void write(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
