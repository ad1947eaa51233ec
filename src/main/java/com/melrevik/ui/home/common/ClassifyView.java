/*
 * Callbacks through which a classify screen receives icon entrances, game and soft category lists,
 * and a paged app list with its loading, append, error, retry-footer and end-of-list states.
 */
package com.melrevik.ui.home.common;

import android.support.annotation.NonNull;

import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.data.model.ClassifyItem;
import com.app.cache.AppListResult2;

import java.util.List;

public interface ClassifyView {

    void showIconEntrances(@NonNull List<BaseIconInfo> iconInfoList);

    void showGameClassify(List<ClassifyItem> classifyItems);

    void showSoftClassify(List<ClassifyItem> classifyItems);

    void setAppListReachBottom();

    void showAppListLoading();

    void showAppList(AppListResult2 appListResult);

    void appendAppList(AppListResult2 appListResult);

    void showAppListError();

    void hideAppListAndFootLoading();

    void showAppLoadMore();

    void showAppFootLoadingView();

    void showAppFootRetryView();

    boolean isRetryShow();

    void showError();
}
