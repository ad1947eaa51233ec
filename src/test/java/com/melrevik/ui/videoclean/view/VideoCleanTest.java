package com.melrevik.ui.videoclean.view;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.home.HomeTabActivity;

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

import stubs.backend.Backend;

/**
 * The "show_video_clean" link (NavigationActivity hands it to the home screen as page 31) opens
 * the video clean, which scans the apps' video caches; without the clean rule database it finds
 * none and ends on its result header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class VideoCleanTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void videoCleanLinkOpensTheVideoClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, new Intent(app, HomeTabActivity.class)
                .putExtra("notification", 31).putExtra(HomeNavigator.KEY_OBJECT_ACTION, "show_video_clean")).setup().get();
        // the app's own start may have asked for other screens before
        Intent started = shadowOf(home).getNextStartedActivity();
        while (started != null && !VideoCleanActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("video clean opened", started);

        VideoCleanActivity screen = Robolectric.buildActivity(VideoCleanActivity.class, started).setup().get();
        String none = screen.getString(R.string.video_clean_no_cache);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains(none); i++) {
            settle();
            texts.clear();
            AppHost.collectTexts(screen.getWindow().getDecorView(), texts);
        }
        assertTrue("texts: " + texts, texts.contains(none) && texts.contains(screen.getString(R.string.find_wonderland)));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
