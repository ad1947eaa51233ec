package com.melrevik.ui.manager;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.init.action.AppsUpdate;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        DataCenter dataCenter = DataCenter.getInstance(app);
        dataCenter.loadInstalledApps();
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

        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class,
                new Intent(app, UpdateAppActivity.class)).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("消消乐"); i++) {
            settle();
            texts = texts(screen.findViewById(R.id.fragment_container));
        }
        // the match game is older than the stand-in's, the file manager is up to date
        assertTrue("texts: " + texts, texts.contains("消消乐") && texts.contains(" --> V3.1.7")
                && !texts.contains("文件管家"));
        boolean button = false;
        for (String text : texts) {
            button |= text.matches("一键更新（\\d*\\.\\dM）");
        }
        assertTrue("texts: " + texts, button);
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
