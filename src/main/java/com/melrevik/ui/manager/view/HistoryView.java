package com.melrevik.ui.manager.view;

import com.melrevik.ui.manager.model.HistoryItem;

import java.util.List;

public interface HistoryView {

    void showHistoryList(List<HistoryItem> historyList);

    void showLoadMoreView();

    void showFootReachBottomView();

    void showRetryView();

    void showFootRetryView();

    void showFootLoadingView();

    void cleanViewData();

    void hideLoadingView();

    void showNoResultView();
}
