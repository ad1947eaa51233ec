package com.melrevik.ui.xingqiu;

import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melrevik.AppHost;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.xingqiu.view.XQTaskActivity;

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
 * The task page as the management tab opens it: the user's tasks from the server, each with the
 * gold it gives, under the account's gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class XQTaskPageTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void taskPageListsTheTasksWithTheirGold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        AccountPrefs prefs = new AccountPrefs();
        prefs.save(2, "2391", app);
        prefs.save(5, "p2391", app);
        prefs.save(9, "1", app);
        prefs.savePhone("13800002391", app);
        XingQiuTaskManager.getInstance().clearTaskCache();
        Activity page = Robolectric.buildActivity(XQTaskActivity.class,
                new Intent(app, XQTaskActivity.class).putExtra("from", 11)).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("清理一次垃圾"); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            texts.clear();
            collectTexts(page.getWindow().getDecorView(), texts);
        }
        // a task's title is followed by its gold
        int clean = texts.indexOf("清理一次垃圾");
        assertTrue("texts: " + texts, clean >= 0 && "+20金币".equals(texts.get(clean + 1)));
        assertTrue("texts: " + texts, texts.contains("每日签到") && texts.contains("+10金币"));
        // the header shows the account's gold, not the placeholder
        assertFalse("texts: " + texts, texts.contains(" -- "));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
