/*
 * Repository for the reading-history list, requested through TempApiProvider with a page size of
 * 25 and turned into a HistoryListResponse; paging, fallback and caching come from
 * AbstractAppListRepository.
 */
package com.melrevik.data.repository.applist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.ui.manager.model.HistoryItem;
import com.app.cache.HistoryListResponse;

import java.util.ArrayList;

public class ReadingHistoryRepository extends AbstractAppListRepository<HistoryListResponse, PageListBean<HistoryItem>> {
    private static final int PAGE_SIZE = 25;

    public ReadingHistoryRepository(String cacheKey) {
        super(cacheKey);
    }

    @Override
    protected IPageCall createPageCall() {
        return TempApiProvider.getTempApi().getReadingHistory(PAGE_SIZE);
    }

    @Override
    protected PageListBean<HistoryItem> parseBody(String body) {
        // A parse exception is printed and yields null, which the base class reports as a
        // connection error.
        try {
            Gson gson = new Gson();
            return gson.<PageListBean<HistoryItem>>fromJson(body, new TypeToken<PageListBean<HistoryItem>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected HistoryListResponse toDto(PageListBean<HistoryItem> pageListBean) {
        if (pageListBean == null) {
            return null;
        }
        // The parsed HistoryItem list is assigned directly without mapping, and apps is left as an
        // empty list.
        HistoryListResponse historyListResponse = new HistoryListResponse();
        historyListResponse.apps = new ArrayList<>();
        historyListResponse.page = pageListBean.getPage();
        historyListResponse.list = pageListBean.getList();
        return historyListResponse;
    }
}
