package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.AppListSoftRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * A "must have" list (essential apps, must-play games, ...) chosen by the host's typeBuffer.
 */
public class WonderPresenter extends AppListPresenter2<AppListView<AppListResult2>> {

    public WonderPresenter(AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String cacheKey) {
        return new AppListSoftRepository(host.typeBuffer, cacheKey);
    }
}
