/*
 * Callbacks a channel screen implements: show or hide the loading and error pages, and receive
 * loaded channel data.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;

import java.util.List;

public interface ChannelNewsView {
    void onShowLoadingPage();

    void onHideLoadingPage();

    void onShowErrorPage();

    void onHideErrorPage();

    void onLoadDataSuccess(List<ChannelNewsDataModel> dataModels);
}
