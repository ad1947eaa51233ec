package com.melrevik.ui.manager.view;

import android.support.annotation.NonNull;

import com.app.cache.AssociatedAppsEvent;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The update page as GuessYouLikePresenter drives it.
 */
public interface GuessYouLikeView {

    void populateUpgradeData(@NonNull List<Object> dataList, @NonNull List<App> upgradeApps,
                             @NonNull String totalUpdateAppCount, String totalSaveBytes, boolean isPatchMode);

    void populateInfoStream();

    void showLoadingView();

    void showGuessYouLikeData(List<App> dataList);

    void addNewListData(List<ListAppEntity> dataSet);

    void showAssociatedApps(AssociatedAppsEvent event, ArrayList<App> associatedApps);
}
