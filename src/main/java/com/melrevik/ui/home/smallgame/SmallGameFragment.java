/*
 * A three-column app list fragment that builds its presenter from the shared data repository,
 * using the list type cloud_singleGame. It fills an AdapterHost with small-game statistic keys.
 * The all-icons callback is left empty, so icon data passed to it is ignored.
 */
package com.melrevik.ui.home.smallgame;

import com.melrevik.data.model.AllIconEntity;
import com.melrevik.ui.applist.mvpview.PullToRefreshAppListView;
import com.melrevik.ui.common.applist.SeniorAppListFragment2;
import com.melrevik.ui.home.common.AdapterHost;
import com.app.cache.AppListData;
import com.app.cache.AppListPresenter4;
import com.app.cache.SmallGameListPresenter;

public class SmallGameFragment extends SeniorAppListFragment2 {
    private static final String cloudSingleGameTag = "cloud_singleGame";

    @Override
    protected AppListPresenter4 updateVideoPlayer() {
        // Each call returns a new presenter from createPresenter.
        return createPresenter();
    }

    protected SmallGameListPresenter<PullToRefreshAppListView<AppListData>> createPresenter() {
        // The fragment itself is passed as the view the presenter reports to, and getListType
        // supplies the cloud_singleGame tag.
        return new SmallGameListPresenter<>(dataRepository, getListType(), this);
    }

    @Override
    public void configureStatistic(AdapterHost adapterHost) {
        // With a null host nothing is configured.
        if (adapterHost == null) return;

        adapterHost.dataKey = "small_game";
        adapterHost.adapterType = "type_small_game";
        adapterHost.enableStatistic = true;
        adapterHost.appClickEvent = "smallgame_allgames_click";
        adapterHost.appDownloadEvent = "smallgame_allgames_download";
        adapterHost.topicClickEvent = "smallgame_zhuanti_click_";
        adapterHost.detailDownloadEvent = "smallgame_zhuanti_download_";
        adapterHost.topicShowEvent = "smallgame_zhuanti_show_";
    }

    @Override
    protected void showAllIcons(AllIconEntity entity) {
    }

    @Override
    protected int getColumnCount() {
        // Three columns here, against four in the soft picks list.
        return 3;
    }

    @Override
    protected String getListType() {
        return cloudSingleGameTag;
    }
}
