package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RecommendAppListRepository;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * A pull-to-refresh list of a recommend key (apps with topics mixed in).
 */
public class PullToRefreshListPresenter<V extends PullToRefreshAppListView<AppListData>>
        extends AppListPresenter3<V, RecommendDto> {

    private final String recomKey;

    public PullToRefreshListPresenter(AdapterHost host, String recomKey, V view) {
        super(host, view);
        this.recomKey = recomKey;
    }

    @Override
    protected AppListRepository<RecommendDto> createRepository(String cacheKey) {
        return new RecommendAppListRepository(cacheKey, recomKey);
    }
}
