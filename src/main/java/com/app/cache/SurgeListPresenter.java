package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RankSoftListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

import java.util.ArrayList;

/**
 * The rising-apps rank (the host's list type is the rank key); each page also carries its apps for
 * the header.
 */
public class SurgeListPresenter extends AppListPresenter4<AppListDto, AppListResult2, AppListView<AppListResult2>> {

    public SurgeListPresenter(AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
    }

    @Override
    protected AppListRepository<AppListDto> createRepository(String rankKey) {
        return new RankSoftListRepository(0, rankKey, rankKey);
    }

    @Override
    protected AppListResult2 toViewObject(AppListDto dto) {
        if (dto == null || dto.apps == null) {
            return null;
        }
        RecommendListResult result = new RecommendListResult();
        result.items = new ArrayList<Object>(dto.apps);
        result.appList = dto.apps;
        return result;
    }
}
