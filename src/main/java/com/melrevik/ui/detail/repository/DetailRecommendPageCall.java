/*
 * Paged repository call for detail-page recommended apps. The constructor captures every request
 * parameter, and createPageCall builds the service request from them whenever the superclass asks
 * for a page call.
 */
package com.melrevik.ui.detail.repository;

import com.melrevik.data.repository.applist.AppListPageRepository;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.melrevik.util.IdConverter;

public class DetailRecommendPageCall extends AppListPageRepository {
    private String recommendType;
    private String appId;
    private String keyword;
    private int page;
    private int pageSize;
    private int sortType;
    private int flag;

    public DetailRecommendPageCall(String recommendType, String appId, String keyword, int page, int pageSize, int sortType, int flag, String cacheKey) {
        // cacheKey goes only to the superclass; no field in this class keeps it.
        super(cacheKey);
        this.recommendType = recommendType;
        this.appId = appId;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        // The sort type is stored already converted by IdConverter, so createPageCall sends the
        // converted value, not the caller's.
        this.sortType = IdConverter.convert(sortType);
        this.flag = flag;
    }

    @Override
    protected IPageCall createPageCall() {
        return AppListApi.getService().getDetailRecommendList(recommendType, appId, keyword, page, pageSize, sortType, flag);
    }
}
