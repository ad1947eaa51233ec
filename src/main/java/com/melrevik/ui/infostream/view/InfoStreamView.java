package com.melrevik.ui.infostream.view;

import java.util.List;

/**
 * The news list screen as the presenter drives it.
 */
public interface InfoStreamView {

    void showInfoStreamList(List<Object> infoStreamModels);

    /**
     * How many new items a refresh brought.
     */
    void showRefreshCount(int count);

    void hasNoMore();

    void showLoadView();

    void hideLoadingView();

    void showLoadFailView();

    void showFootLoadView();

    void showFootLoadFailView();

    /**
     * The pull-to-refresh header state (InfoStreamPresenter.TYPE_REFRESH done,
     * TYPE_LOAD_MORE failed).
     */
    void showRefreshStatus(int status);

    /**
     * The channel does not exist on the server.
     */
    void showCategoryErrorView();

    void loadFloatActData();
}
