/*
 * Repository for a category's soft list, requested with cateId, a converted sort type and pageNo.
 * The page call comes from createCateCall, and everything else comes from AppListPageRepository.
 */
package com.melrevik.data.repository.applist;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.PageCall;
import com.melrevik.util.IdConverter;

public class CateSoftListRepository extends AppListPageRepository {
    private String cateId;
    private int sortType;
    private int pageNo;

    @Override
    protected IPageCall createPageCall() {
        return createCateCall();
    }

    public CateSoftListRepository(String cateId, int sortType, int pageNo, String cacheKey) {
        super(cacheKey);
        this.cateId = cateId;
        // The raw sort type is converted by IdConverter before it is stored, so createCateCall
        // sends the converted value.
        this.sortType = IdConverter.convertSortType(sortType);
        this.pageNo = pageNo;
    }

    protected PageCall<ListAppEntity> createCateCall() {
        return AppListApi.getService().getSoftListByCate(cateId, sortType, pageNo);
    }
}
