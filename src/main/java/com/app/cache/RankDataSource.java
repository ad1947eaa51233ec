package com.app.cache;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RankSoftListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * The pages of one rank list (GameSoftRankListFragment): rankType 0 download, 1 rating, 2 rising,
 * 3 single-player games; the app type ("game" or "soft") is the view's "appType" argument. Without
 * one, fromWhere decides (23 the game tab, otherwise soft).
 */
public class RankDataSource extends AppListPresenter2<AppListView<AppListResult2>> {

    private static final int FROM_GAME_TAB = 23;

    private final int rankType;
    private final String appType;

    public RankDataSource(int rankType, int fromWhere, AppListView<AppListResult2> view) {
        super(new AdapterHost(), view);
        this.rankType = rankType < 0 ? 0 : rankType;
        String type = null;
        if (view instanceof Fragment) {
            Bundle args = ((Fragment) view).getArguments();
            if (args != null) {
                type = args.getString("appType");
            }
        }
        if (type == null || type.length() == 0) {
            type = fromWhere == FROM_GAME_TAB ? "game" : "soft";
        }
        this.appType = type;
        host.appType = type;
        host.listType = "rank_" + type + "_" + this.rankType;
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String listType) {
        return new RankSoftListRepository(rankType, appType, listType);
    }
}
