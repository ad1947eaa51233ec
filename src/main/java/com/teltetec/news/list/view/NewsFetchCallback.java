/*
 * Callback for a news fetch: the fetched items on success, or an error with no detail.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.data.NewsItem;

import java.util.List;

public interface NewsFetchCallback {
    public void onFetchNewsSuccess(List<NewsItem> news);

    public void onFetchNewsError();
}
