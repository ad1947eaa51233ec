package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.RankSoftListRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

import java.util.ArrayList;

/**
 * The rising-apps rank (the host's list type is the rank key). After load(n), the first n apps of
 * the first page go to the header (result.appList) and the list shows the rest; without it the
 * first page's apps are both.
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
        int head = headerCount;
        boolean firstPage = dto.page == null || dto.page.getNowPage() <= 1;
        if (firstPage && head > 0 && dto.apps.size() > head) {
            // The first apps go to the header (the leaderboard podium); the list goes on after them.
            result.appList = new ArrayList<>(dto.apps.subList(0, head));
            result.items = new ArrayList<Object>(dto.apps.subList(head, dto.apps.size()));
        } else if (firstPage) {
            result.appList = dto.apps;
            result.items = new ArrayList<Object>(dto.apps);
        } else {
            // Later pages only extend the list.
            result.appList = new ArrayList<>();
            result.items = new ArrayList<Object>(dto.apps);
        }
        return result;
    }
}
