package com.app.cache;

import com.melrevik.library.http.AbsPageCall;
import com.melrevik.ui.search.entity.SearchListEntity;

/**
 * A search use case that pages through the results of one call.
 */
public interface SearchPager {

    void setCall(AbsPageCall<SearchListEntity> call);

    boolean hasNextPage();
}
