/*
 * Callbacks a news list screen implements for several events: fetched results with a type, errors
 * with a message, footer items, cached items, a lock signal, removed items, and hiding the read
 * guide.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.data.NewsItem;

import java.util.List;

public interface NewsListView {
    public void onFetchNewsSuccess(List<NewsItem> news, int type);

    public void onFetchNewsError(String msg);

    public void hideReadGuide();

    public void onAddFooterView(List<NewsItem> news);

    public void onTransformCache(List<NewsItem> newsItems);

    public void onFetchLock();

    public void onDelNews(List<NewsItem> newsIds);
}
