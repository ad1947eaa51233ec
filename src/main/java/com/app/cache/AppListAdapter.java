package com.app.cache;

import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.LatestGameRepository;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.home.common.AdapterHost;

import java.util.ArrayList;

/**
 * Loads the newly released games (the host's list type is the list key) for an app list.
 */
public class AppListAdapter extends AppListPresenter4<LatestGameDto, AppListResult2, AppListView<AppListResult2>> {

    public AppListAdapter(AdapterHost host, AppListView<AppListResult2> view) {
        super(host, view);
    }

    @Override
    protected AppListRepository<LatestGameDto> createRepository(String latestKey) {
        return new LatestGameRepository(latestKey, latestKey);
    }

    /**
     * The page's cards, then its apps as they are; null for a page without apps.
     */
    @Override
    protected AppListResult2 toViewObject(LatestGameDto dto) {
        if (dto == null || dto.apps == null) {
            return null;
        }
        AppListResult2 result = new AppListResult2();
        result.items = new ArrayList<Object>();
        if (dto.topicItems != null) {
            result.items.addAll(dto.topicItems);
        }
        result.items.addAll(dto.apps);
        return result;
    }
}
