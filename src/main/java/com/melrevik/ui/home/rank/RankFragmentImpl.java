/*
 * Concrete ranking screen with four tabs. The surge list comes first, then three RankListFragments
 * for the resou, liuxing and single game types, each tagged with its own from_where code from 41
 * to 44. Each page selection reports a statistics event by index, and becoming visible while on
 * tab 0 reports an extra default event.
 */
package com.melrevik.ui.home.rank;

import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;

import java.util.ArrayList;

public class RankFragmentImpl extends RankFragment {

    @Override
    public String[] getTitles() {
        return getResources().getStringArray(R.array.title_ranking);
    }

    @Override
    public void createFragments() {
        SurgeListFragment surgeListFragment = new SurgeListFragment();
        // A freshly constructed SurgeListFragment has no arguments yet, so a new Bundle is
        // created. The RankListFragments below already carry a bundle from newInstance, and
        // from_where is added to that bundle.
        Bundle arguments = surgeListFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("from_where", 41);
        surgeListFragment.setArguments(arguments);
        // Only the resou list passes true for showRankChanged; the two lists below use the
        // overload that sets it to false.
        RankListFragment rsttListFragment = RankListFragment.newInstance(getString(R.string.type_rs_paihang)
                , true, "ranking_resou_click_", "ranking_resou_download_", "ranking_resou_appdetail_download_");
        arguments = rsttListFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("from_where", 42);
        rsttListFragment.setArguments(arguments);
        RankListFragment lxRankFragment = RankListFragment.newInstance(getString(R.string.type_lx_paihang)
                , "ranking_liuxing_click", "ranking_liuxing_download_", "ranking_liuxing_appdetail_download_");
        arguments = lxRankFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("from_where", 43);
        lxRankFragment.setArguments(arguments);
        RankListFragment singleGameListFragment = RankListFragment.newInstance(getString(R.string.type_single_game)
                , "ranking_danji_click_", "ranking_danji_download_", "ranking_danji_appdetail_download_");
        arguments = singleGameListFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("from_where", 44);
        singleGameListFragment.setArguments(arguments);

        fragments = new ArrayList<>();
        fragments.add(surgeListFragment);
        fragments.add(rsttListFragment);
        fragments.add(lxRankFragment);
        fragments.add(singleGameListFragment);
    }



    /**
     * Left empty because this screen reports immediately in onPageSelected.
     */
    @Override
    protected void onDelayedPageSelect(int position) {
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // These cases follow the order of the fragments list built in createFragments; any other
        // position reports nothing.
        switch (position) {
            case 0:
                StatisticReporter.reportEvent("ranking_biaosheng");
                break;
            case 1:
                StatisticReporter.reportEvent("ranking_resou");
                break;
            case 2:
                StatisticReporter.reportEvent("ranking_liuxing");
                break;
            case 3:
                StatisticReporter.reportEvent("ranking_danji");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the default event only when the first tab is current at the moment the screen
        // becomes visible to the user.
        if (isVisibleToUser && getCurrentPosition() == 0) {
            StatisticReporter.reportEvent("ranking_biaosheng_default");
        }
    }

    @Override
    protected void onPageScrolled(int position) {
        super.onPageScrolled(position);
    }

}
