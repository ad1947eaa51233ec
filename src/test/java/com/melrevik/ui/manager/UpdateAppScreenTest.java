package com.melrevik.ui.manager;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppIOUReceiver;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadPathUtils;
import com.melrevik.os.init.action.AppsUpdate;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.installrecommend.InstallReadyActivity;
import com.melrevik.ui.installrecommend.InstallRecommendActivity;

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
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The update screen the 我的 tab opens: the apps the update check found, each with its old and
 * new version, and the one-key update button with their total size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class UpdateAppScreenTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void listsTheUpdatableApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        install(app, "com.example.match3", 10);
        install(app, "com.example.files", 103);
        checkUpdates(app);

        UpdateAppActivity screen = open(app, "消消乐");
        List<String> texts = texts(screen.findViewById(R.id.fragment_container));
        // the match game is older than the stand-in's, the file manager is up to date
        assertTrue("texts: " + texts, texts.contains("消消乐") && texts.contains(" --> V3.1.7")
                && !texts.contains("文件管家"));
        // the row's notes are the stand-in's update log
        assertTrue("texts: " + texts, texts.contains("1. 优化使用体验2. 修复已知问题"));
        boolean button = false;
        for (String text : texts) {
            button |= text.matches("一键更新（\\d*\\.\\dM）");
        }
        assertTrue("texts: " + texts, button);
    }

    /** 忽略 in a row's notes takes the app off the list, and 一键更新 downloads only the others. */
    @Test
    public void ignoredAppLeavesTheListAndIsNotDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        install(app, "com.example.chat", 60);
        install(app, "com.example.mail", 70);
        install(app, "com.example.racing", 200);
        checkUpdates(app);
        UpdateAppActivity screen = open(app, "畅聊");

        View row = row(screen, "畅聊");
        row.findViewById(R.id.ll_update_tip).performClick();
        settle();
        row.findViewById(R.id.ignore_tv).performClick();
        settle();
        List<String> texts = texts(screen.findViewById(R.id.fragment_container));
        assertTrue("texts: " + texts, !texts.contains("畅聊") && texts.contains("邮箱助手"));
        assertEquals(1, DataCenter.getInstance(app).getIgnoreCount());

        String chat = "download.example /apk/com.example.chat_124.apk";
        String mail = "download.example /apk/com.example.mail_130.apk";
        int chatHits = Backend.hits(chat);
        int mailHits = Backend.hits(mail);
        screen.findViewById(R.id.btn_update_all).performClick();
        settle();
        // the user declines the auto-install setup, then agrees to download on mobile data
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && Backend.hits(mail) == mailHits; i++) {
            settle();
        }
        assertEquals(mailHits + 1, Backend.hits(mail));
        assertEquals(chatHits, Backend.hits(chat));
    }

    /**
     * 升级 on a row downloads the app; its install opens the install ready page under the
     * installer, and once that version is installed the recommend page follows it.
     */
    @Test
    public void installShowsTheReadyPageThenTheRecommendPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        install(app, "com.example.sudoku", 30);
        checkUpdates(app);
        UpdateAppActivity screen = open(app, "数独大师");
        row(screen, "数独大师").findViewById(R.id.tv_download).performClick();
        Intent installer = null;
        for (int i = 0; i < 30 && installer == null; i++) {
            settle();
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // the ready page was started just before the installer, which is on top of it
        Intent ready = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallReadyActivity.class.getName(), ready.getComponent().getClassName());

        // the installer puts the new version in, then the ready page is in front again
        ActivityController<InstallReadyActivity> readyPage =
                Robolectric.buildActivity(InstallReadyActivity.class, ready).create();
        install(app, "com.example.sudoku", 136);
        new AppIOUReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.sudoku")).putExtra(Intent.EXTRA_REPLACING, true));
        settle();
        readyPage.start().resume();
        Intent recommend = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals("com.example.sudoku", recommend.getStringExtra("packageName"));
    }

    /** Runs the update check as the app does and lets its answer reach the main thread. */
    private static void checkUpdates(Application app) throws InterruptedException {
        DataCenter.getInstance(app).loadInstalledApps();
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
    }

    /** The update screen, once it shows the row titled title. */
    private static UpdateAppActivity open(Application app, String title) throws InterruptedException {
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class,
                new Intent(app, UpdateAppActivity.class)).setup().get();
        for (int i = 0; i < 10 && !texts(screen.findViewById(R.id.fragment_container)).contains(title); i++) {
            settle();
        }
        return screen;
    }

    /** The list row whose title is title. */
    private static View row(UpdateAppActivity screen, String title) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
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

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
