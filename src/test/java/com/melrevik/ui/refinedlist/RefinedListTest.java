package com.melrevik.ui.refinedlist;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.util.AppUtil;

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
 * The refined-apps list: the home recommend list asks the start-up config, whose refined switch
 * loads and stores the refined apps, and the refined list shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class RefinedListTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void homeLoadsTheRefinedAppsAndTheListShowsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Robolectric.buildActivity(HomeTabActivity.class, new Intent(app, HomeTabActivity.class)).setup();
        for (int i = 0; i < 15 && TextUtils.isEmpty(AppUtil.getRefinedData(app)); i++) {
            settle();
        }
        assertTrue("refined data stored", !TextUtils.isEmpty(AppUtil.getRefinedData(app)));

        // opened as the refined card's "more" does
        Intent intent = new Intent(app, RefinedListActivity.class);
        intent.putExtra("title", app.getString(R.string.refined_list_title));
        intent.putExtra("from_where", 1);
        Activity list = Robolectric.buildActivity(RefinedListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv_refined_apps);
        for (int i = 0; i < 10 && listView.getAdapter().getCount() == 0; i++) {
            settle();
        }
        listView.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(listView, texts);
        assertTrue("rows: " + texts, listView.getAdapter().getCount() >= 5
                && texts.contains(((App) listView.getAdapter().getItem(0)).title));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
