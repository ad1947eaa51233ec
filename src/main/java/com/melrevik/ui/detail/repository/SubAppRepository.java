package com.melrevik.ui.detail.repository;

import com.melrevik.data.model.App;

import java.util.List;

import rx.Observable;

/**
 * The apps recommended on a detail page.
 */
public interface SubAppRepository {

    Observable<List<App>> getDetailRecommendList(String recommendType, String appId, String keyword, int page,
                                                 int pageSize, int sortType, int flag);
}
