package com.melrevik.ui.dumpclean.main;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.ApkFileItem;
import com.app.cache.AppJunkItem;
import com.app.cache.JunkItem;
import com.app.cache.ScanResult;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.dumpclean.BackgroundDoSomethingService;
import com.melrevik.ui.dumpclean.CleanOverFragment;
import com.melrevik.ui.dumpclean.CleanOverFragment2;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.JunkScanner;
import com.melrevik.ui.dumpclean.scan.IScanResult;
import com.melrevik.ui.dumpclean.scan.MemoryBoostScan;
import com.melrevik.ui.dumpclean.scan.SystemCacheScan;
import com.melrevik.ui.dumpclean.scan.UselessApkScan;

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
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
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

    /**
     * The clean as its screen runs it: two installed packages with caches (the system cache
     * group) and a running process of one of them (the memory group). The memory goes to the
     * clean list as one row, the result page shows the size that was selected once, and the
     * cleaning service records the memory boost.
     */
    @Test
    @Config(shadows = ShadowProcessMemory.class)
    public void cleanOfTheScreenShowsTheSizeItCleaned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] packages = {"com.example.cachea", "com.example.cacheb"};
        long[] caches = {3L << 20, 1200L << 10};
        for (int i = 0; i < packages.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            info.applicationInfo.uid = 10100 + i;
            info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
            PackageStats stats = new PackageStats(packages[i]);
            stats.cacheSize = caches[i];
            shadowOf(app.getPackageManager()).addPackage(info, stats);
        }
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        DataCenter.getInstance(app).loadInstalledApps();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                packages[0], 2001, new String[]{packages[0]});
        process.uid = 10100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        AppJunkItem.lastBoostTime = 0;

        SilverActivity screen = Robolectric.buildActivity(SilverActivity.class,
                new Intent(app, SilverActivity.class)).setup().get();
        View cleanButton = screen.findViewById(R.id.btn_stop);
        for (int i = 0; i < 30 && !"scanFinish".equals(cleanButton.getTag()); i++) {
            settle();
        }
        assertEquals("scanFinish", cleanButton.getTag());
        cleanButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getView().findViewById(R.id.lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((JunkItem) rows.getAdapter().getItem(i)).name);
        }
        assertEquals("rows " + names, Arrays.asList(SystemCacheScan.categoryName, MemoryBoostScan.boostTitle), names);

        Fragment result = null;
        for (int i = 0; i < 30 && !(result instanceof CleanOverFragment2); i++) {
            settle();
            result = screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(result.getView(), texts);
        String cleaned = FileSizeFormatter.formatSize(caches[0] + caches[1] + (2048L << 10));
        assertTrue(cleaned + " in " + texts, TextUtils.join("", texts).contains(cleaned));

        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && !BackgroundDoSomethingService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(BackgroundDoSomethingService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 50 && AppJunkItem.lastBoostTime == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue("memory boost recorded", AppJunkItem.lastBoostTime > 0);
        JunkScanner.getInstance(app, false).release();
    }

    /** A package the user long-presses and adds to the ignore list leaves its group's total. */
    @Test
    public void packageAddedToTheIgnoreListLeavesItsGroupTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "ignoretest");
        dir.mkdirs();
        for (int size : new int[]{3000, 5000}) {
            FileOutputStream out = new FileOutputStream(new File(dir, size + ".apk"));
            out.write(new byte[size]);
            out.close();
        }
        SilverActivity screen = Robolectric.buildActivity(SilverActivity.class,
                new Intent(app, SilverActivity.class)).setup().get();
        for (int i = 0; i < 30 && !"scanFinish".equals(screen.findViewById(R.id.btn_stop).getTag()); i++) {
            settle();
        }
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.elv_junk);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = 0;
        while (!UselessApkScan.uselessApkTitle.equals(((ScanResult) adapter.getGroup(group)).getTitle())) {
            group++;
        }
        long total = ((ScanResult) adapter.getGroup(group)).getSize();
        JunkItem ignored = (JunkItem) adapter.getChild(group, 0);
        adapter.getChildView(group, 0, false, null, list).findViewById(R.id.junk_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.market_dialog_right).performClick();

        TextView header = (TextView) adapter.getGroupView(group, true, null, list).findViewById(R.id.header_count);
        JunkScanner.getInstance(app, false).release();
        assertEquals(FileSizeFormatter.format(total - ignored.size), header.getText().toString());
    }

    /**
     * The result page's news list, its view made anew while the first page is on its way: the
     * page comes once, and the next one after it.
     */
    @Test
    public void resultPageRecreatedWhileLoadingListsEachPageOnce() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CleanOverFragment result = resultPage(host);
        host.getSupportFragmentManager().beginTransaction().detach(result).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(result).commitNow();
        settle();
        result.loadMore();
        settle();
        List<String> titles = newsTitles(result);
        assertEquals("titles " + titles, 12, new HashSet<>(titles).size());
    }

    /** A further page of the result page's news fails; the footer's retry button loads it. */
    @Test
    public void resultPageFooterRetryButtonLoadsTheFailedPage() throws Exception {
        CleanOverFragment result = resultPageWithFailedSecondPage();
        footer(result, R.id.footer_retry_button).performClick();
        settle();
        assertEquals(12, newsTitles(result).size());
    }

    /** A retried news page is the one that failed: the second page follows the first. */
    @Test
    public void resultPageRetryLoadsTheSecondPageNotTheThird() throws Exception {
        CleanOverFragment result = resultPageWithFailedSecondPage();
        footer(result, R.id.footer_retry).performClick();
        settle();
        assertEquals("社区举办邻里节", newsTitles(result).get(6));
    }

    /** The result page once its first news page shows, the second one failed: its retry footer shows. */
    private static CleanOverFragment resultPageWithFailedSecondPage() throws Exception {
        CleanOverFragment result = resultPage(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        settle();
        Backend.stop();
        try {
            result.loadMore();
            for (int i = 0; i < 20 && footer(result, R.id.footer_retry).getVisibility() != View.VISIBLE; i++) {
                settle();
            }
        } finally {
            Backend.start();
        }
        assertEquals(View.VISIBLE, footer(result, R.id.footer_retry).getVisibility());
        return result;
    }

    /** The clean result page in host, its first news page asked for. */
    private static CleanOverFragment resultPage(FragmentActivity host) {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        CleanOverFragment result = CleanOverFragment.newInstance(1024L);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();
        return result;
    }

    /** The view of the news list's footer with the id, the list laid out. */
    private static View footer(CleanOverFragment result, int id) {
        RecyclerView list = (RecyclerView) result.getView().findViewById(R.id.rv_recommend);
        AppHost.layOut(list, 20000);
        return list.findViewById(id);
    }

    /** The titles of the news rows of the result page, in order. */
    private static List<String> newsTitles(CleanOverFragment result) {
        RecyclerView list = (RecyclerView) result.getView().findViewById(R.id.rv_recommend);
        AppHost.layOut(list, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.news_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Each process of the process list uses 2 MB of private memory. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = 2048;
            }
            return infos;
        }
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
