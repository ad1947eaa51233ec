package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.AppListSoftRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * A game list of one type (single-player games and the like).
 */
public class VariableGamePresenter extends AppListPresenter2<AppListView<AppListResult2>> {

    private final String typeBuffer;

    public VariableGamePresenter(AdapterHost host, AppListView<AppListResult2> view, String typeBuffer) {
        super(host, view);
        this.typeBuffer = typeBuffer;
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String cacheKey) {
        return new AppListSoftRepository(typeBuffer, cacheKey);
    }
}
