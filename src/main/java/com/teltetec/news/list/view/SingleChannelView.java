/*
 * Callbacks for one channel: show the error page, or refresh with new data.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;

public interface SingleChannelView {
    void onShowErrorPage();

    void onRefreshSingleChannelNews(ChannelNewsDataModel dataModel);
}
