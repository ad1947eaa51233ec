/*
 * Contract for loading app lists page by page, with an option to read from the cache.
 */
package com.melrevik.data.repository.applist;

import com.app.cache.AppListDto;

import rx.Observable;

public interface AppListRepository<T extends AppListDto> {
    Observable<T> getAppList(boolean loadMore, boolean loadFromCache);
}
