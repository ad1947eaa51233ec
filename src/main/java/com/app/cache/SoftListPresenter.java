package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.SoftListWithTopicRepository;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * The software list of a key, with topics mixed in.
 */
public class SoftListPresenter<V extends PullToRefreshAppListView<AppListData>>
        extends AppListPresenter3<V, RecommendDto> {

    private final String softKey;

    public SoftListPresenter(AdapterHost host, String softKey, V view) {
        super(host, view);
        this.softKey = softKey;
    }

    @Override
    protected AppListRepository<RecommendDto> createRepository(String cacheKey) {
        return new SoftListWithTopicRepository(cacheKey, softKey);
    }
}
