package com.melrevik.ui.detail.repository;

import com.melrevik.data.model.App;

import java.util.List;

import rx.Observable;

/**
 * Apps related to a detail page's app, by tag or by category.
 */
public interface RelatedAppRepository {

    Observable<List<App>> getAppListByTag(String tagName, String tagValue, int page, int pageSize, int sortType, int flag);

    Observable<List<App>> getAppListByCate(String categoryId, int cateType, int page);
}
