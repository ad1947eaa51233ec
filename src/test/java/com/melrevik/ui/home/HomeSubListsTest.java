package com.melrevik.ui.home;

import static com.melrevik.AppHost.collectTexts;
import static com.melrevik.AppHost.layOut;
import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cache.AppListResult2;
import com.app.cache.SurgeListPresenter;
import com.google.gson.JsonObject;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.data.model.topic.GameBookingHotCardTopic;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.gamebooking.GameBookingChecker;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.home.common.LatestGameListFragment;
import com.melrevik.ui.home.rank.RankFragmentImpl;
import com.melrevik.ui.home.rank.SurgeListFragment;
import com.melrevik.ui.home.recommend.RecommendFragment;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The lists the home screen holds besides its first tab: the recommend tab's sub-tabs each ask
 * the stand-in for their own list type, the new-games sub-tab shows its discovery and booking
 * cards and books a game with the code sent, and the rank's rising list shows its rows below the
 * header of the first three and, refreshed while loading, only the refreshed page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class HomeSubListsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void recommendSubTabsListTheGamesOfTheirType() throws Exception {
        FragmentActivity home = AppHost.openHome();
        RecommendFragment recommend = find(home.getSupportFragmentManager(), RecommendFragment.class);
        ViewPager pager = (ViewPager) recommend.getView().findViewById(R.id.head);
        // 单机 (az_djyx), 新游 (az_xpyx), 网游 (az_wlyx): game keys, so the stand-in lists games only
        for (int tab : new int[]{1, 3, 4}) {
            pager.setCurrentItem(tab);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 10 && titles.isEmpty(); i++) {
                settle();
                for (Fragment f : recommend.getChildFragmentManager().getFragments()) {
                    if (f != null && f.getUserVisibleHint()) {
                        titles = titles(f);
                    }
                }
            }
            assertTrue("tab " + tab + ": " + titles, titles.contains("消消乐") && !titles.contains("极速清理大师"));
        }
    }

    @Test
    public void newGamesTabShowsItsDiscoveryAndBookingCards() throws Exception {
        RecyclerView recycler = newGamesList();
        MultiTypeAdapter adapter = (MultiTypeAdapter) recycler.getAdapter();
        // the stand-in's cards of the new-games key lead its games: the topic 热门游戏, the booking card
        assertTrue("items: " + adapter.getItems(), "热门游戏".equals(((TopicItem) adapter.getItems().get(0)).title)
                && adapter.getItems().get(1) instanceof GameBookingHotCardTopic);
        List<String> texts = new ArrayList<>();
        collectTexts(recycler, texts);
        assertTrue("shown: " + texts, texts.contains("热门游戏") && texts.contains("新游预约"));
        recycler.findViewHolderForAdapterPosition(adapter.getHeaderCount()).itemView
                .findViewById(R.id.public_title).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WonderfulFoundActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void bookingCardBooksWithTheSentCodeOnly() throws Exception {
        RecyclerView recycler = newGamesList();
        MultiTypeAdapter adapter = (MultiTypeAdapter) recycler.getAdapter();
        int topicId = ((GameBookingHotCardTopic) adapter.getItems().get(1)).topicList.get(0).topicId;
        RecyclerView games = (RecyclerView) recycler.findViewHolderForAdapterPosition(adapter.getHeaderCount() + 1)
                .itemView.findViewById(R.id.rv);
        games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_game_banking).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_booking_phone)).setText("13800138000");
        dialog.findViewById(R.id.tv_booking_fetch).performClick();
        settle();
        List<JsonObject> sent = Backend.store().posted("sms");
        String code = sent.get(sent.size() - 1).get("code").getAsString();
        // a code other than the one sent is refused, the sent one books
        ((EditText) dialog.findViewById(R.id.et_booking_captcha)).setText(code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        dialog.findViewById(R.id.tv_booking_commit).performClick();
        settle();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.tv_booking_error)).getText().toString());
        assertFalse(GameBookingChecker.isBooked(topicId));
        ((EditText) dialog.findViewById(R.id.et_booking_captcha)).setText(code);
        dialog.findViewById(R.id.tv_booking_commit).performClick();
        settle();
        assertTrue(GameBookingChecker.isBooked(topicId));
    }

    @Test
    public void risingRankShowsRowsBelowItsHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RankFragmentImpl rank = new RankFragmentImpl();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10 && titles.isEmpty(); i++) {
            settle();
            titles = titles(find(rank.getChildFragmentManager(), SurgeListFragment.class));
        }
        assertTrue("rows: " + titles, titles.size() > 3 && titles.get(0).equals("极速清理大师"));
    }

    /** A refresh while the first load's page is on its way: only the refresh's page is shown. */
    @Test
    public void refreshDropsTheEarlierLoadsPage() throws Exception {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        AdapterHost host = new AdapterHost();
        host.listType = "az_bsph";
        final List<AppListResult2> shown = new ArrayList<>();
        SurgeListPresenter presenter = new SurgeListPresenter(host, new RecordingView(shown));
        presenter.load(0);
        for (int i = 0; i < 50 && !presenter.hasMore(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        presenter.refresh();
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(1, shown.size());
    }

    /** The new-games sub-tab's list (新游) once the stand-in's first page shows in it, laid out. */
    private static RecyclerView newGamesList() throws Exception {
        FragmentActivity home = AppHost.openHome();
        RecommendFragment recommend = find(home.getSupportFragmentManager(), RecommendFragment.class);
        ((ViewPager) recommend.getView().findViewById(R.id.head)).setCurrentItem(3);
        LatestGameListFragment list = null;
        for (int i = 0; i < 10 && titles(list).isEmpty(); i++) {
            settle();
            list = find(recommend.getChildFragmentManager(), LatestGameListFragment.class);
        }
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.app_list_recycler);
        layOut(recycler, 4000);
        return recycler;
    }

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

    /** The list's side of the presenter: the pages it was given. */
    private static class RecordingView implements AppListView<AppListResult2> {
        private final List<AppListResult2> shown;

        RecordingView(List<AppListResult2> shown) {
            this.shown = shown;
        }

        @Override
        public void showAppList(AppListResult2 result) {
            shown.add(result);
        }

        @Override
        public boolean isRetryShow() {
            return false;
        }

        @Override
        public void loadActData() {
        }

        @Override
        public void setDirection(String direction) {
        }

        @Override
        public void showRetry() {
        }

        @Override
        public void hideLoadingView() {
        }

        @Override
        public void hideFootLoadingView() {
        }

        @Override
        public void showFootLoadingView() {
        }

        @Override
        public void setFootBounce() {
        }

        @Override
        public void showFootLoadMoreView() {
        }

        @Override
        public void showFootRetryView() {
        }
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
