package com.melrevik.ui.infostream.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.manager.UpgradeInfoStreamListFragment;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.infostream.view.InfoStreamView;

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
 * The news list: the presenter fetches the feed server's stream and shows its items, and the next
 * page brings the older ones; the list screen shown when every update is done holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class InfoStreamPresenterTest {

    /** The news items of the last list shown, and what else the screen was told. */
    private final List<InfoStreamModel> shown = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private InfoStreamPresenter presenter(String channel) {
        InfoStreamPresenter presenter = new InfoStreamPresenter(channel, 0);
        presenter.attachView(new InfoStreamView() {
            public void showInfoStreamList(List<Object> models) {
                shown.clear();
                for (Object o : models) {
                    if (o instanceof InfoStreamModel) {
                        shown.add((InfoStreamModel) o);
                    }
                }
                calls.add("list");
            }
            public void showRefreshCount(int count) {
            }
            public void hasNoMore() {
                calls.add("noMore");
            }
            public void showLoadView() {
            }
            public void hideLoadingView() {
            }
            public void showLoadFailView() {
                calls.add("fail");
            }
            public void showFootLoadView() {
            }
            public void showFootLoadFailView() {
                calls.add("footFail");
            }
            public void showRefreshStatus(int status) {
            }
            public void showCategoryErrorView() {
                calls.add("categoryError");
            }
            public void loadFloatActData() {
            }
        });
        return presenter;
    }

    private void load(InfoStreamPresenter presenter, boolean refresh) throws InterruptedException {
        calls.clear();
        presenter.loadFeed(refresh);
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
    }

    @Test
    public void feedIsShownAndTheNextPageBringsOlderNews() throws Exception {
        InfoStreamPresenter presenter = presenter("__all__");
        load(presenter, true);
        assertTrue(calls.toString(), calls.contains("list"));
        assertEquals(10, shown.size());
        assertTrue(shown.get(0).title, shown.get(0).title.length() > 0);
        long tail = shown.get(9).behot_time;

        load(presenter, false);
        assertTrue(calls.toString(), calls.contains("list"));
        assertTrue(shown.size() > 10);
        for (int k = 10; k < shown.size(); k++) {
            assertTrue(shown.get(k).behot_time < tail);
        }
    }

    @Test
    public void unknownChannelShowsTheCategoryError() throws Exception {
        load(presenter("no_such_channel"), true);
        assertTrue(calls.toString(), calls.contains("categoryError"));
        assertEquals(0, shown.size());
    }

    @Test
    public void upgradeDoneScreenListsTheFeed() throws Exception {
        // as AppUpgradeFragment2 shows the news once every update is done
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpgradeInfoStreamListFragment list = UpgradeInfoStreamListFragment.newInstance("tag_recom");
        InfoStreamPresenter presenter = new InfoStreamPresenter("__all__", 3);
        presenter.loadFeed(true);
        // the feed loads while the done animation plays, before the list is shown
        for (int i = 0; i < 100 && !presenter.isLoadOver(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
        list.setPresenter(presenter);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 20 && titles.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.listview);
            for (Object item : ((MultiTypeAdapter) recycler.getAdapter()).getItems()) {
                if (item instanceof InfoStreamModel) {
                    titles.add(((InfoStreamModel) item).title);
                }
            }
        }
        assertEquals(titles.toString(), 10, titles.size());
        assertTrue(titles.toString(), titles.contains("今日天气晴好，适合出游"));
    }

    @Test
    public void listShowsAgainWhenItsViewIsRebuilt() throws Exception {
        // a fragment kept while its view goes, as on the back stack: detach, then attach again
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpgradeInfoStreamListFragment list = UpgradeInfoStreamListFragment.newInstance("tag_recom");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.listview);
        assertTrue(recycler.getAdapter() instanceof MultiTypeAdapter);
        assertTrue(recycler.getLayoutManager() != null);
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
