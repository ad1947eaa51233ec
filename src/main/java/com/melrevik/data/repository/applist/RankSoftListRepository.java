/*
 * Repository for a ranking's soft list, identified by rankId and rankKey. Only the page call is
 * defined here; parsing, caching and AppListMapper conversion come from AppListPageRepository.
 */
package com.melrevik.data.repository.applist;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.PageCall;

public class RankSoftListRepository extends AppListPageRepository {

    private int rankId;
    private String rankKey;

    @Override
    protected IPageCall createPageCall() {
        return createRankCall();
    }

    public RankSoftListRepository(int rankId, String rankKey, String cacheKey) {
        super(cacheKey);
        this.rankId = rankId;
        this.rankKey = rankKey;
    }

    protected PageCall<ListAppEntity> createRankCall() {
        return AppListApi.getService().getSoftListByRank(rankId, rankKey);
    }
}
