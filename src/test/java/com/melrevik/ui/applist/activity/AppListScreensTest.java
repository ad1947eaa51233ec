package com.melrevik.ui.applist.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.GameBookingApp;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;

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
 * App list screens opened from cards and notifications: a category page without tags
 * (CategoryIntentNavigator) lists the category's apps; the new-games booking page (the booking
 * card's "all") lists the stand-in's games to book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class AppListScreensTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void categoryWithoutTagsListsTheCategoryApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Intent intent = new Intent(app, ClassifyListActivity.class).putExtra("classtype", "soft")
                .putExtra("categoryid", "1").putExtra("categoryname", "系统工具").putExtra("from_where", 93);
        ClassifyListActivity page = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10 && titles.isEmpty(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            RecyclerView recycler = (RecyclerView) page.findViewById(R.id.app_list_recycler);
            if (recycler == null) {
                continue;
            }
            for (Object item : ((MultiTypeAdapter) recycler.getAdapter()).getItems()) {
                if (item instanceof App) {
                    titles.add(((App) item).title);
                }
            }
        }
        // the stand-in's category 1 (系统工具) holds the cleaner, not the video app
        assertTrue("apps: " + titles, titles.contains("极速清理大师") && !titles.contains("高清视频"));
    }

    @Test
    public void bookingPageListsTheGamesToBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Intent intent = new Intent(app, WonderfulFoundActivity.class).putExtra("title", "新游预约")
                .putExtra("type", "az_xpyx_order");
        WonderfulFoundActivity page = Robolectric.buildActivity(WonderfulFoundActivity.class, intent).setup().get();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 10 && names.isEmpty(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            RecyclerView recycler = (RecyclerView) page.findViewById(R.id.app_list_recycler);
            if (recycler == null) {
                continue;
            }
            for (Object item : ((MultiTypeAdapter) recycler.getAdapter()).getItems()) {
                if (item instanceof GameBookingApp) {
                    names.add(((GameBookingApp) item).softName);
                }
            }
        }
        assertTrue("games: " + names, names.contains("消消乐") && !names.contains("极速清理大师"));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
