package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RankSoftListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * A rank list; the host's list type is the rank key.
 */
public class RankListPresenter extends AppListPresenter2<AppListView<AppListResult2>> {

    public RankListPresenter(AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String rankKey) {
        return new RankSoftListRepository(0, rankKey, rankKey);
    }
}
