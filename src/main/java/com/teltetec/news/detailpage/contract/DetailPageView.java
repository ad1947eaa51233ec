package com.teltetec.news.detailpage.contract;

import com.teltetec.news.list.data.NewsItem;

import java.util.List;

/**
 * The related list part of the native detail page, filled by RelatedListPresenter.
 */
public interface DetailPageView {

    /**
     * Shows the top ad items.
     */
    void showNewsList(List<NewsItem> items);

    void hideTopAd(String msg);

    /**
     * Shows the ad items between article and related list.
     */
    void showMiddleAds(List<NewsItem> items);

    void hideMiddleAd(String msg);

    /**
     * Shows the related list; position is the number of related news in it.
     */
    void showNewsListAt(List<NewsItem> items, int position);

    void appendNewsList(List<NewsItem> items);

    void showRelatedSearches(List<String> words);

    /**
     * No related searches to show.
     */
    void showTip(String msg);

    void showEmpty(String emptyText);

    void setLoading(boolean hasMore);

    void hideLoading();
}
