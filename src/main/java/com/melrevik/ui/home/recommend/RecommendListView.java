/*
 * Extends the pull-to-refresh app list view for AppListData with two callbacks that ask the view
 * to redraw items that changed.
 */
package com.melrevik.ui.home.recommend;

import com.melrevik.data.model.App;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.app.cache.AppListData;

import java.util.List;

public interface RecommendListView extends PullToRefreshAppListView<AppListData> {
    void notifyGuessYouLikeItemChanged(int targetPosition, String packageName, int status, List<App> list);

    void notifyRefinedItemChanged();
}
