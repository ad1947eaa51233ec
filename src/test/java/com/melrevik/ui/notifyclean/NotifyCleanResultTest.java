package com.melrevik.ui.notifyclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The notification clean opened from the resident notification's clean button: it cleans at once
 * and its result page shows the news of the feed's recommend channel under the function cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class NotifyCleanResultTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void cleanFromTheNotificationShowsTheResultFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        NotifyCleanDetailActivity activity = Robolectric.buildActivity(NotifyCleanDetailActivity.class,
                new Intent(app, NotifyCleanDetailActivity.class).putExtra(
                        NotifyCleanDetailActivity.FROM_TYPE_EXTRA, NotifyCleanDetailActivity.FROM_NOTIFICATION_CLEAN))
                .setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 20 && titles.isEmpty(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Fragment result = activity.getSupportFragmentManager().findFragmentById(R.id.notify_clean_result);
            RecyclerView list = result == null || result.getView() == null ? null
                    : (RecyclerView) result.getView().findViewById(R.id.listview);
            if (list != null) {
                for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                    if (item instanceof InfoStreamModel) {
                        titles.add(((InfoStreamModel) item).title);
                    }
                }
            }
        }
        assertTrue("news: " + titles, titles.contains("今日天气晴好，适合出游"));
    }

    @Test
    public void guideStarsStopOnceTheGuideIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's notification access settings, which the guide sends the user to
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "NotificationAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), settings);
        // frames come only as the clock is moved on, in 50 ms steps here, so that an endless
        // animation does not keep an idle running
        ShadowChoreographer.setPaused(true);
        ActivityController<NotificationGuideActivity> guide =
                Robolectric.buildActivity(NotificationGuideActivity.class).setup();
        View star = guide.get().findViewById(R.id.iv_star1);
        // the entrance, the list and the head bounce take about 6 s; then the stars pulse
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, star.getVisibility());
        // the user goes back; the pulses under way end within 3 s and no new one starts
        guide.get().finish();
        guide.pause().stop().destroy();
        for (int i = 0; i < 90; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (i >= 60) {
                assertEquals(0f, star.getAlpha(), 0f);
            }
        }
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
