/*
 * Contract a paged app list screen implements for its presenter: full-page loading, retry and data
 * display, plus footer states for loading, load-more, retry and bounce.
 */
package com.melrevik.ui.applist.mvpview;

import com.app.cache.AppListResult2;

public interface AppListView<T extends AppListResult2> {

    void loadActData();

    void setDirection(String direction);

    void showRetry();

    void showAppList(T appListResultData);

    void hideLoadingView();

    void hideFootLoadingView();

    void showFootLoadingView();

    void setFootBounce();

    void showFootLoadMoreView();

    void showFootRetryView();

    boolean isRetryShow();

}
