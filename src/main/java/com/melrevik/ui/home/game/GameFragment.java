/*
 * Builds the game section's tabbed pager from five child pages: a classification page and four
 * rank lists that differ only in rank type and statistic prefixes. The pages go into a
 * LocalPagerAdapter whose titles are TAB_TITLES without its first entry. Each page selection is
 * queued on a PageHandler with a 300 ms delay. When the message runs, it posts a
 * GameListFragmentEvent and reports a per-tab statistic. The handler holds the fragment only
 * through a weak reference, so a queued message does not keep the fragment reachable.
 */
package com.melrevik.ui.home.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.fragment.ViewPagerFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.account.model.event.GameListFragmentEvent;
import com.melrevik.ui.home.common.GameSoftRankListFragment;
import com.melrevik.ui.home.common.SubClassifyFragment;
import com.melrevik.ui.slidemenu.LocalPagerAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GameFragment extends ViewPagerFragment {
    private static final String GAME_PAGE_NAME = "game";

    //标题
    private static final String[] TAB_TITLES = new String[]{
            "精选", "分类", "单机榜", "飙升榜", "下载榜", "人气榜"};
    private static final int TAB_INDEX_FIRST = 0;
    private static final int TAB_INDEX_SECOND = 1;
    private static final int TAB_INDEX_THIRD = 2;
    private static final int TAB_INDEX_FOURTH = 3;

    /**
     * 返回一个游戏Fragment实例
     */
    public static GameFragment newInstance() {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        // Passed through the arguments Bundle, which Android keeps when the fragment is
        // re-created.
        args.putBoolean("distributeEvenly", false);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<BaseFragment> fragments;

    @Override
    protected void initPages(LayoutInflater inflater, View v, Bundle savedInstanceState) {
        super.initPages(inflater, v, savedInstanceState);
        //精选页面
        new GameListFragment();
        //分类
        SubClassifyFragment subClassifyFragment =  SubClassifyFragment.newInstance(
                1, 2, 169);
        //单机榜
        GameSoftRankListFragment gameSoftRankListFragment = GameSoftRankListFragment.newInstance(
                "game", 3,
                "game_ranking_danji_click_",
                "game_ranking_danji_download_",
                "game_ranking_danji_appdetail_download_",
                23);

        //飙升榜
        GameSoftRankListFragment gameSoftRankTwoListFragment = GameSoftRankListFragment.newInstance(
                "game", 2,
                "game_ranking_biaosheng_click_",
                "game_ranking_biaosheng_download_",
                "game_ranking_biaosheng_appdetail_download_",
                23);
        //下载
        GameSoftRankListFragment gameSoftRankThreeListFragment = GameSoftRankListFragment.newInstance(
                "game", 0,
                "game_ranking_xiazai_click_",
                "game_ranking_xiazai_download_",
                "game_ranking_xiazai_appdetail_download_",
                23);

        //好评
        GameSoftRankListFragment gameSoftRankFourListFragment = GameSoftRankListFragment.newInstance(
                "game", 1,
                "game_ranking_haoping_click_",
                "game_ranking_haoping_download_",
                "game_ranking_haoping_appdetail_download_",
                23);

        // The list order fixes each page's position: 0 is classification, then the single-player,
        // rising, download and rating rank lists at 1–4, matching the cases in reportTabStat.
        fragments = new ArrayList<>();
        fragments.add(subClassifyFragment);
        fragments.add(gameSoftRankListFragment);
        fragments.add(gameSoftRankTwoListFragment);
        fragments.add(gameSoftRankThreeListFragment);
        fragments.add(gameSoftRankFourListFragment);

        //需要隐藏第一个页面
        String[] titleArr = new String[TAB_TITLES.length - 1];
        // Copies titles 1 to 5 into indexes 0 to 4, so the title at index k belongs to the
        // fragment at index k; position 0 gets TAB_TITLES[1].
        System.arraycopy(TAB_TITLES, 1, titleArr, 0, TAB_TITLES.length - 1);

        LocalPagerAdapter mTabAdapter = new LocalPagerAdapter(
                getChildFragmentManager(), titleArr);
        mTabAdapter.setFragments(fragments);
        setPagerAdapter(mTabAdapter);
        // Five pages, one for each fragment added above.
        setPageCount(fragments.size());
        // Selecting position 0 here queues the first delayed message, so the opening tab's event
        // and statistic are sent without any user action.
        onPageSelected(TAB_INDEX_FIRST);
    }

    /**
     * Created with the fragment and bound to the thread that constructs it; every delayed page
     * message goes through this instance.
     */
    private Handler handler = new PageHandler(this);

    private static class PageHandler extends Handler {
        WeakReference<GameFragment> fragmentRef;

        public PageHandler(GameFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been garbage collected; the message is then dropped with
            // no event and no statistic.
            GameFragment of = fragmentRef.get();
            if (of != null) {
                int tab = msg.what;
                // The status is true only for position 0; every other tab posts false.
                boolean show = (tab == TAB_INDEX_FIRST);
                GameListFragmentEvent event = new GameListFragmentEvent();
                event.status = show;
                EventBus.getDefault().post(event);
                of.reportTabStat(msg.what);
            }
        }
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // msg.what carries the position. Each selection queues its own message, so fast swiping
        // sends one event and one statistic per selected page, each 300 ms after its selection.
        handler.sendEmptyMessageDelayed(position, 300);
    }

    private void reportTabStat(int position) {
        // Positions outside 0–4 match no case and report nothing.
        switch (position) {
            case 0:
                StatisticReporter.reportEvent("game_classify");
                break;
            case 1:
                StatisticReporter.reportEvent("game_ranking_danjibang");
                break;
            case 2:
                StatisticReporter.reportEvent("game_ranking_biaoshengbang");
                break;
            case 3:
                StatisticReporter.reportEvent("game_ranking_xiazaibang");
                break;
            case 4:
                StatisticReporter.reportEvent("game_ranking_haopingbang");
                break;
        }
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        // Only a tap on tab 0 adds this click event; page statistics for every tab come from the
        // delayed handler instead.
        if (position == 0) {
            StatisticReporter.reportEvent("game_classify_click");
        }
    }

}
