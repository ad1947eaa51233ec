/*
 * Repository for category recommendation app lists. It supplies only the page call, built from
 * cateType, cateId and cateKey; parsing, caching and mapping come from AppListPageRepository.
 */
package com.melrevik.data.repository.applist;

import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;

public class CateRecomAppListRepository extends AppListPageRepository {

    private String cateKey;
    private int pageSize;
    private String cateId;
    private int cateType;

    public CateRecomAppListRepository(int cateType, String cateId, String cateKey, int pageSize, String cacheKey) {
        super(cacheKey);
        this.cateKey = cateKey;
        this.cateType = cateType;
        this.cateId = cateId;
        this.pageSize = pageSize;
    }

    @Override
    protected IPageCall createPageCall() {
        // Creates a new call on each invocation, but the base class invokes this only once per
        // instance.
        return AppListApi.getService().getCateRecomDataByType(cateType, cateId, cateKey);
    }
}
