package com.melrevik.ui.refinedlist;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static com.melrevik.AppHost.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ListView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;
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
 * loads and stores the refined apps, its refine card shows them, and the card's title opens the
 * refined list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class RefinedListTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void homeShowsTheRefinedCardWhichOpensTheRefinedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Activity home = Robolectric.buildActivity(HomeTabActivity.class, new Intent(app, HomeTabActivity.class))
                .setup().get();
        // the recommend list's refine topic, filled with the stored refined apps
        RecyclerView recycler = null;
        int card = -1;
        for (int i = 0; i < 15 && card < 0; i++) {
            settle();
            recycler = (RecyclerView) home.findViewById(R.id.app_list_recycler);
            List<?> items = recycler == null ? new ArrayList<>() : ((MultiTypeAdapter) recycler.getAdapter()).getItems();
            for (int k = 0; k < items.size(); k++) {
                card = items.get(k) instanceof TopicItem && ((TopicItem) items.get(k)).showType == 200 ? k : card;
            }
        }
        MultiTypeAdapter adapter = (MultiTypeAdapter) recycler.getAdapter();
        assertTrue("refined data stored", !TextUtils.isEmpty(AppUtil.getRefinedData(app)));
        assertTrue("refined card: " + adapter.getItems(), card >= 0);
        layOut(recycler, 4000);
        recycler.findViewHolderForAdapterPosition(adapter.getHeaderCount() + card).itemView
                .findViewById(R.id.public_title).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RefinedListActivity.class.getName(), intent.getComponent().getClassName());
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
