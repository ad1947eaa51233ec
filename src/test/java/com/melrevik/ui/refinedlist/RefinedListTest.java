package com.melrevik.ui.refinedlist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.InstrumentationWrapper;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    private static void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        Field field = thread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(thread);
        if (instrumentation instanceof InstrumentationWrapper) {
            Field base = InstrumentationWrapper.class.getDeclaredField("base");
            base.setAccessible(true);
            field.set(thread, base.get(instrumentation));
        }
    }
}
