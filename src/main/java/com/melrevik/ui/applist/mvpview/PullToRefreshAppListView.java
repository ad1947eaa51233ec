/*
 * Extends AppListView with a refresh status setter that takes an index.
 */
package com.melrevik.ui.applist.mvpview;

import com.app.cache.AppListResult2;

public interface PullToRefreshAppListView<T extends AppListResult2> extends AppListView<T> {

    void setRefreshStatus(int index);

}
