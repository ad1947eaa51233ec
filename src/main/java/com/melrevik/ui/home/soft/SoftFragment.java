/*
 * Builds the soft-app pager with five tabs, a picks list, categories and three ranking lists, and
 * reports a statistic for each tab. A page selection is not handled at once: its index goes
 * through a handler as a message delayed by 300 ms. When the message runs, it posts a
 * SoftListFragmentEvent on the default EventBus saying whether the first tab is showing, then
 * reports that tab's event. The handler holds the fragment only through a weak reference, so a
 * message still queued does not keep the fragment alive.
 */
package com.melrevik.ui.home.soft;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.fragment.ViewPagerFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.account.model.event.SoftListFragmentEvent;
import com.melrevik.ui.home.common.GameSoftRankListFragment;
import com.melrevik.ui.home.common.SubClassifyFragment;
import com.melrevik.ui.slidemenu.LocalPagerAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SoftFragment extends ViewPagerFragment {

    private static final String softKey = "soft";

    /**
     * Rank type codes passed to GameSoftRankListFragment; their values do not follow tab order
     * (rising 2, download 0, review 1).
     */
    private static final int RANK_TYPE_DOWNLOAD = 0;
    private static final int RANK_TYPE_REVIEW = 1;
    private static final int RANK_TYPE_RISING = 2;

    /**
     * Titles line up by index with the fragments list built in setupViewPager and with the cases
     * in reportTabStatistic.
     */
    private static final String[] tabTitles = {"精选", "分类", "飙升榜", "下载榜", "人气榜"};
    /**
     * Created together with the fragment, so it exists before the first page selection.
     */
    private Handler messageHandler = new FragmentHandler(this);

    private ArrayList<BaseFragment> fragments;

    public static SoftFragment newInstance() {
        SoftFragment fragment = new SoftFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("distributeEvenly", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupViewPager(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.setupViewPager(inflater, view, savedInstanceState);

        SoftListFragment fragment1 = new SoftListFragment();
        SubClassifyFragment fragment2 = SubClassifyFragment.newInstance(2, 2, 167);
        // Each rank page gets the same soft key and trailing 33, its own rank type, and three
        // event-name prefixes that differ only in the middle word.
        GameSoftRankListFragment fragment3 = GameSoftRankListFragment.newInstance(softKey, RANK_TYPE_RISING,
                "soft_ranking_biaosheng_click_",
                "soft_ranking_biaosheng_download_",
                "soft_ranking_biaosheng_appdetail_download_", 33);
        GameSoftRankListFragment fragment4 = GameSoftRankListFragment.newInstance(softKey, RANK_TYPE_DOWNLOAD,
                "soft_ranking_xiazai_click_",
                "soft_ranking_xiazai_download_",
                "soft_ranking_xiazai_appdetail_download_", 33);
        GameSoftRankListFragment fragment5 = GameSoftRankListFragment.newInstance(softKey, RANK_TYPE_REVIEW,
                "soft_ranking_haoping_click_",
                "soft_ranking_haoping_download_",
                "soft_ranking_haoping_appdetail_download_", 33);

        // The add order sets the page order and must match tabTitles and the positions in
        // reportTabStatistic.
        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);

        LocalPagerAdapter pagerAdapter = new LocalPagerAdapter(getChildFragmentManager(), tabTitles);
        pagerAdapter.setFragments(fragments);
        setPagerAdapter(pagerAdapter);
        // The limit is set to the page count, five.
        setPageLimit(fragments.size());

        // Called by hand for the first tab so that its event and statistic also fire on first
        // display, not only after a swipe.
        onPageSelected(0);
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // The page index travels in the message's what field. Example: selecting tab 3 runs
        // handleMessage about 300 ms later with what 3, which posts status false and reports
        // soft_ranking_xiazaibang.
        messageHandler.sendEmptyMessageDelayed(position, 300);
    }

    private void reportTabStatistic(int position) {
        // Positions outside 0 to 4 match no case and report nothing.
        switch (position) {
            case 0:
                StatisticReporter.reportEvent("soft_jingxuan");
                break;
            case 1:
                StatisticReporter.reportEvent("soft_fenlei");
                break;
            case 2:
                StatisticReporter.reportEvent("soft_ranking_biaoshengbang");
                break;
            case 3:
                StatisticReporter.reportEvent("soft_ranking_xiazaibang");
                break;
            case 4:
                StatisticReporter.reportEvent("soft_ranking_haopingbang");
                break;
        }
    }

    @Override
    protected void onPageScrolledStatistic(int position) {
        super.onPageScrolledStatistic(position);
        // Only the first tab reports a scroll event.
        if (position != 0)
            return;

        StatisticReporter.reportEvent("soft_jingxuan_click");
    }

    private static class FragmentHandler extends Handler {
        WeakReference<SoftFragment> fragmentRef;

        public FragmentHandler(SoftFragment softFragment) {
            fragmentRef = new WeakReference<>(softFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SoftFragment fragment = fragmentRef.get();
            // If the fragment has already been collected, the message is dropped without posting
            // or reporting.
            if (fragment == null)
                return;

            int position = msg.what;
            SoftListFragmentEvent event = new SoftListFragmentEvent();
            // True only for the first tab, the picks list.
            event.status = (position == 0);
            EventBus.getDefault().post(event);

            fragment.reportTabStatistic(position);
        }
    }
}
