/*
 * A white-themed rank list page for the weekly game or soft rankings. newInstance copies the type,
 * rank type and both event names onto the new instance and into its argument bundle. The header is
 * a single inflated layout with no data bound to it.
 */
package com.melrevik.ui.home.rank;

import android.os.Bundle;
import android.view.View;

import com.melrevik.R;
import com.melrevik.ui.home.common.GameSoftRankListFragment;

public class GameSoftWeekRankListFragment extends GameSoftRankListFragment {

    public static GameSoftWeekRankListFragment newInstance(String type, int rankType, String
            itemClickEvent,
            String itemDownloadEvent) {
        GameSoftWeekRankListFragment fragment = new GameSoftWeekRankListFragment();
        fragment.appType = type;
        fragment.rankType = rankType;
        fragment.itemClickEvent = itemClickEvent;
        fragment.itemDownloadEvent = itemDownloadEvent;

        // The same values also go into the arguments, because fields set directly on the instance
        // are lost when the system recreates the fragment, while the bundle is kept.
        Bundle args = new Bundle();
        args.putString("appType", type);
        args.putInt("rankType", rankType);
        args.putString("itemClickEvent", itemClickEvent);
        args.putString("itemDownloadEvent", itemDownloadEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createHeaderView() {
        View layout = getActivity().getLayoutInflater()
                .inflate(R.layout.new_interval_white, null);
        return layout;
    }

    @Override
    protected boolean isWhiteTheme() {
        return true;
    }
}
