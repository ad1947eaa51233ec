package com.melrevik.ui.manager.repository;

import com.melrevik.library.http.PageCall;
import com.melrevik.library.http.bean.PageListBean;

import rx.Observable;

/**
 * Source of the reading history, one page per subscription.
 */
public interface HistoryRepository<T> {

    PageCall<T> createPageCall();

    Observable<PageListBean<T>> getHistoryList(boolean refresh);
}
