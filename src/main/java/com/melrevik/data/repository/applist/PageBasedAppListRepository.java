/*
 * Narrows AbstractAppListRepository to AppListDto results and leaves the parsed page-list type to
 * subclasses.
 */
package com.melrevik.data.repository.applist;

import com.melrevik.library.http.bean.PageListBean;
import com.app.cache.AppListDto;

public abstract class PageBasedAppListRepository<P extends PageListBean<?>> extends AbstractAppListRepository<AppListDto, P> {

    public PageBasedAppListRepository(String cacheKey) {
        super(cacheKey);
    }

}
