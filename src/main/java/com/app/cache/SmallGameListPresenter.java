package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.SmallGameRepository;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * The small-games list: topics and single games in rows of four.
 */
public class SmallGameListPresenter<V extends PullToRefreshAppListView<AppListData>>
        extends AppListPresenter3<V, SmallGameDto> {

    private final String smallGameKey;

    public SmallGameListPresenter(AdapterHost host, String smallGameKey, V view) {
        super(host, view);
        this.smallGameKey = smallGameKey;
    }

    @Override
    protected AppListRepository<SmallGameDto> createRepository(String cacheKey) {
        return new SmallGameRepository(cacheKey, smallGameKey);
    }
}
