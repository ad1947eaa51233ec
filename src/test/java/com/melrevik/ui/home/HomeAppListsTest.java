package com.melrevik.ui.home;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static com.melrevik.AppHost.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.home.preload.RecommendListPreloadTask;
import com.melrevik.ui.home.recommend.RecommendFragment;
import com.melrevik.ui.home.recommend.RecommendListFragment;
import com.melrevik.ui.home.smallgame.SmallGameFragment;
import com.melrevik.ui.topic.TopicActivity;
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

import stubs.backend.Backend;

/**
 * The home screen's app lists from the backend stand-in: the recommend tab as the launcher leads to
 * it (the first page preloaded into the list's cache file, later pages added from the server), its
 * banner and a topic row opening its topic, the small-games tab's topics and single games, and the
 * game tab's categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class HomeAppListsTest {

    private static final String ROUTE = "api.example /index.php?c=apiArd&d=topicAndSoftList";

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void recommendTabShowsThePreloadedFirstPageThenAddsTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        int asked = Backend.hits(ROUTE);
        RecommendListPreloadTask preload = RecommendListPreloadTask.getInstance();
        preload.reset();
        preload.preload();
        for (int i = 0; i < 50 && preload.getState() != RecommendListPreloadTask.STATE_SUCCESS; i++) {
            Thread.sleep(100);
        }
        assertEquals(RecommendListPreloadTask.STATE_SUCCESS, preload.getState());
        assertEquals(asked + 1, Backend.hits(ROUTE));

        FragmentActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(app, HomeTabActivity.class)).setup().get();
        // the list shows the cached first page, then adds the second as its end comes into view
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10 && !titles.contains("跳一跳"); i++) {
            settle();
            RecommendListFragment list = find(home.getSupportFragmentManager(), RecommendListFragment.class);
            titles = titles(list);
            if (!titles.isEmpty()) {
                layOut(list.getView().findViewById(R.id.app_list_recycler), 4000);
            }
        }
        // the stand-in ranks its apps by "hot": the first page leads and the second follows it
        assertTrue("apps: " + titles, titles.indexOf("极速清理大师") == 0 && titles.contains("跳一跳"));
        assertEquals("first page once: " + titles, 0, titles.lastIndexOf("极速清理大师"));
    }

    @Test
    public void recommendTabShowsTheBannerTopics() throws Exception {
        RecyclerView recycler = recommendList();
        layOut(recycler, 4000);
        // the stand-in's two banner topics of the home key, above the list
        assertEquals(View.VISIBLE, recycler.findViewById(R.id.banner_area).getVisibility());
        assertEquals(2, ((ViewPager) recycler.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void topicRowOpensItsTopicPageWithItsApps() throws Exception {
        RecyclerView recycler = recommendList();
        layOut(recycler, 4000);
        MultiTypeAdapter adapter = (MultiTypeAdapter) recycler.getAdapter();
        int row = 0;
        while (!(adapter.getItems().get(row) instanceof TopicItem) || ((TopicItem) adapter.getItems().get(row)).showType != 1) {
            row++;
        }
        TopicItem topic = (TopicItem) adapter.getItems().get(row);
        recycler.findViewHolderForAdapterPosition(adapter.getHeaderCount() + row).itemView
                .findViewById(R.id.public_title).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TopicActivity.class, opened).setup().get();
        ListView apps = (ListView) page.findViewById(R.id.lv_topic_apps);
        for (int i = 0; i < 10 && apps.getCount() == 0; i++) {
            settle();
        }
        assertEquals(topic.soft.size(), apps.getCount());
        assertEquals(topic.soft.get(0).title, ((App) apps.getItemAtPosition(0)).title);
    }

    @Test
    public void homeOpenedOnTheRecommendTabShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        // the reading history's "go and read" opens the home screen on its recommend tab
        FragmentActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(app, HomeTabActivity.class).putExtra("notification", 34)).setup().get();
        assertTrue(find(home.getSupportFragmentManager(), RecommendFragment.class).isVisible());
    }

    @Test
    public void smallGamesTabShowsTopicsThenRowsOfGames() throws Exception {
        FragmentActivity home = AppHost.openHome();
        clickTab(home, "小游戏");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10 && (titles.isEmpty() || titles.get(titles.size() - 1).startsWith("topic ")); i++) {
            settle();
            titles = titles(find(home.getSupportFragmentManager(), SmallGameFragment.class));
        }
        // the stand-in's topics lead, its single games follow in rows of four
        assertTrue("items: " + titles, titles.get(0).equals("topic 装机必备")
                && titles.contains("topic 热门游戏") && titles.contains("忍者跑酷"));
        View list = find(home.getSupportFragmentManager(), SmallGameFragment.class).getView();
        layOut(list.findViewById(R.id.app_list_recycler), 6000);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        assertTrue("shown: " + texts, texts.contains("忍者跑酷"));
    }

    @Test
    public void gameTabShowsTheCategoriesAndTheirApps() throws Exception {
        FragmentActivity home = AppHost.openHome();
        clickTab(home, "游戏");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("精品游戏"); i++) {
            settle();
            texts.clear();
            collectTexts(home.findViewById(R.id.home_tab_content), texts);
        }
        // the game categories, and the recommended topic of eight games the first one shows
        assertTrue("texts: " + texts, texts.contains("休闲益智") && texts.contains("棋牌桌游")
                && texts.contains("精品游戏") && texts.contains("欢乐斗地主"));
    }

    /** The recommend tab's list once the stand-in's first page shows in it. */
    private static RecyclerView recommendList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        FragmentActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(app, HomeTabActivity.class)).setup().get();
        RecommendListFragment list = null;
        for (int i = 0; i < 10 && titles(list).isEmpty(); i++) {
            settle();
            list = find(home.getSupportFragmentManager(), RecommendListFragment.class);
        }
        return (RecyclerView) list.getView().findViewById(R.id.app_list_recycler);
    }

    private static void clickTab(FragmentActivity home, String title) {
        ViewGroup bottom = (ViewGroup) home.findViewById(R.id.home_bottom_view);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(bottom.getChildAt(i), texts);
            if (texts.contains(title)) {
                bottom.getChildAt(i).performClick();
            }
        }
    }

    /** Titles of the topics and apps a list holds, rows of apps included. */
    private static List<String> titles(Fragment list) {
        List<String> titles = new ArrayList<>();
        RecyclerView recycler = list == null || list.getView() == null ? null
                : (RecyclerView) list.getView().findViewById(R.id.app_list_recycler);
        if (recycler == null) {
            return titles;
        }
        for (Object item : ((MultiTypeAdapter) recycler.getAdapter()).getItems()) {
            if (item instanceof App) {
                titles.add(((App) item).title);
            } else if (item instanceof TopicItem) {
                titles.add("topic " + ((TopicItem) item).title);
            } else if (item instanceof List) {
                for (Object row : (List<?>) item) {
                    titles.add(((App) row).title);
                }
            }
        }
        return titles;
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F child = fragment == null || fragment.getHost() == null ? null
                    : find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
