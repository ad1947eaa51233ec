package com.teltetec.news.list.ui;

import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.app.cache.NewsSdkManager;
import com.melrevik.AppHost;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.teltetec.api.StarNewsFragment;
import com.teltetec.api.StarNewsSdk;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The news screen as StarNewsActivity hosts it: the channel tabs and the news of the first channel
 * from the stand-in, with the loading page out of the way once the channels are there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class NewsChannelScreenTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void newsScreenShowsTheChannelsNewsWithoutTheLoadingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        NewsSdkManager.initNewsSdk();
        StarNewsFragment news = StarNewsSdk.getNewsFragment("YOUR_MEDIA_ID", "YOUR_MAIN_AD_ID", "YOUR_SUB_SENSE_IDS", -1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("今日天气晴好，适合出游"); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            texts.clear();
            collectTexts(host.getWindow().getDecorView(), texts);
        }
        assertTrue("texts: " + texts, texts.contains("推荐") && texts.contains("今日天气晴好，适合出游"));
        assertFalse("texts: " + texts, texts.contains(app.getString(com.teltetec.R.string.news2345_home_loading_text)));
    }

    @Test
    public void recreatedScreenHoldsOneNewsList() throws Exception {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        NewsSdkManager.initNewsSdk();
        StarNewsFragment news = StarNewsSdk.getNewsFragment("YOUR_MEDIA_ID", "YOUR_MAIN_AD_ID", "YOUR_SUB_SENSE_IDS", -1);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // the screen turns: the restored list is replaced by the new one, not left beside it
        host.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Fragment restored = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(1, restored.getChildFragmentManager().getFragments().size());
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
