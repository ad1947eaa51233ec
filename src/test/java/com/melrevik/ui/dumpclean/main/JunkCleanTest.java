package com.melrevik.ui.dumpclean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.app.cache.ApkFileItem;
import com.app.cache.JunkItem;
import com.app.cache.ScanResult;
import com.melrevik.AppHost;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.dumpclean.BackgroundDoSomethingService;
import com.melrevik.ui.dumpclean.JunkScanner;
import com.melrevik.ui.dumpclean.scan.IScanResult;
import com.melrevik.ui.dumpclean.scan.UselessApkScan;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The junk clean as SilverActivity runs it: the scanner finds a broken package in a folder of the
 * external storage, the clean record goes to DataCenter and the cleaning service deletes the file,
 * leaving the other files of the folder alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.melrevik.os.hotpatch.MarketApplication.class)
public class JunkCleanTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void scanFindsABrokenApkAndTheCleanDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "junktest");
        dir.mkdirs();
        File broken = new File(dir, "broken.apk");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not an archive".getBytes("UTF-8"));
        out.close();
        File keep = new File(dir, "notes.txt");
        out = new FileOutputStream(keep);
        out.write("keep".getBytes("UTF-8"));
        out.close();

        final CountDownLatch done = new CountDownLatch(1);
        JunkScanner scanner = JunkScanner.getInstance(app, false);
        scanner.setScanResultListener(new IScanResult() {
            @Override
            public void scanning(String path) {
            }

            @Override
            public void scanState(int state) {
                if (state == 5) {
                    done.countDown();
                }
            }
        });
        scanner.setScanEnabled(true);
        scanner.startScan(false);
        assertTrue("scan finished", done.await(30, TimeUnit.SECONDS));

        List<ScanResult> results = scanner.getScanResults();
        ApkFileItem found = null;
        for (ScanResult result : results) {
            if (UselessApkScan.uselessApkTitle.equals(result.getTitle())) {
                for (JunkItem item : result.getItems()) {
                    if (item instanceof ApkFileItem
                            && broken.getAbsolutePath().equals(((ApkFileItem) item).apkInfo.filePath)) {
                        found = (ApkFileItem) item;
                    }
                }
            }
        }
        assertNotNull("broken apk in " + results, found);
        assertEquals(3, found.apkInfo.status);
        assertEquals(1, found.getCheckState());
        assertTrue(scanner.getSelectedJunkSize() >= broken.length());

        // SilverActivity.onCleanEndCallBack: the record, then the cleaning service
        DataCenter.getInstance(app).setCleanRecord(new SilverActivity.CleanRecord(
                new ArrayList<>(results), scanner.getSelectedJunkSize()));
        BackgroundDoSomethingService.startCleanService(app, "", "");
        // the app's own start may have started other services before
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && !BackgroundDoSomethingService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(intent);
        Robolectric.buildService(BackgroundDoSomethingService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && broken.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse("broken apk deleted", broken.exists());
        assertTrue("other files kept", keep.exists());
        scanner.release();
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
