package com.melrevik.ui.manager.presenter;

import com.app.cache.AssociatedAppsEvent;
import com.melrevik.data.model.App;

import java.util.List;

/**
 * Presenter of the update page: the updatable apps, their associated apps and the
 * "guess you like" list below them.
 */
public interface IAppUpgradePresenter {

    void onCreateView();

    void onViewCreated();

    void onDataSetChanged();

    void onExpandClick();

    void fetchAssociatedFourApps(App app, AssociatedAppsEvent event);

    void filterUnknownPkg(String pkgName);

    List<App> getUpdateList();

    void loadInfoStream();

    void pause();

    void resume();

    void destroy();
}
