package com.melrevik.ui.majia;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.deepclean.DeepCleanActivity;
import com.melrevik.ui.home.bottom.BottomTabItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;

/**
 * The 我的 tab of the slim home screen: a tap on the acceleration ball speeds the phone up and then
 * opens the deep clean with the ball's score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class MJManagementTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void ballSpeedsUpThenOpensTheDeepClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        // 75 % of the memory in use: the ball's score is 25
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        FragmentActivity home = Robolectric.buildActivity(MJHomeTabActivity.class,
                new Intent(app, MJHomeTabActivity.class)).setup().get();
        settle();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_bottom_view);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (BottomTabItem.TAB_MJMANAGE.equals(((BottomTabItem) tabs.getChildAt(i).getTag()).getTabType())) {
                tabs.getChildAt(i).performClick();
            }
        }
        settle();
        Fragment mine = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MJManagementFragment) {
                mine = fragment;
            }
        }
        assertNotNull(mine);
        mine.getView().findViewById(R.id.ball_area).performClick();

        Intent started = null;
        for (int i = 0; i < 10 && started == null; i++) {
            settle();
            for (Intent next = shadowOf(home).getNextStartedActivity(); next != null && started == null;
                    next = shadowOf(home).getNextStartedActivity()) {
                if (DeepCleanActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
            }
        }
        assertNotNull("deep clean opened", started);
        assertEquals(25, started.getIntExtra(DeepCleanActivity.EXTRA_SCORE, 0));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
