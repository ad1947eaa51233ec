package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RankSoftListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

import java.util.ArrayList;

/**
 * The rising-apps rank (the host's list type is the rank key). The list shows every app; the
 * header (result.appList) gets the first page's apps, only the first n of them after load(n).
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
        int head = headerCount;
        boolean firstPage = dto.page == null || dto.page.getNowPage() <= 1;
        if (!firstPage) {
            // Later pages only extend the list; the header keeps the first page's apps.
            result.appList = new ArrayList<>();
        } else if (head > 0 && dto.apps.size() > head) {
            result.appList = new ArrayList<>(dto.apps.subList(0, head));
        } else {
            result.appList = dto.apps;
        }
        return result;
    }
}
