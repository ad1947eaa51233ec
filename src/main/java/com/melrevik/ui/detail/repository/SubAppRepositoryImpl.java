/*
 * Exposes the detail-page recommendation request as an RxJava Observable of App lists. The sort
 * type is converted with IdConverter first, and the request is enqueued on subscription. A
 * successful response emits its page data and completes, and the map step converts that page into
 * App objects.
 */
package com.melrevik.ui.detail.repository;

import com.app.cache.AppListConverter;
import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.util.IdConverter;

import java.util.List;

import rx.Observable;

public class SubAppRepositoryImpl implements SubAppRepository {
    @Override
    public Observable<List<App>> getDetailRecommendList(final String recommendType, final String appId, final String keyword, final int page, final int pageSize, final int sortType, final int flag) {
        final int convertedSortType = IdConverter.convert(sortType);
        // The cast tells the compiler which OnSubscribe type the lambda implements, which fixes
        // the emitted item type as a page of list entities for the map below.
        return Observable.create((Observable.OnSubscribe<PageListBean<ListAppEntity>>)subscriber -> {
            AppListApi.getService().getDetailRecommendList(recommendType, appId, keyword, page, pageSize, convertedSortType, flag).enqueue(new Callback<PageListResponse<ListAppEntity>>() {
                @Override
                public void onResponse(Call<PageListResponse<ListAppEntity>> call, PageListResponse<ListAppEntity> response) {
                    if (HttpResponseUtil.isSuccess(response)) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    } else {
                        // A response that HttpResponseUtil does not accept becomes a
                        // WebServiceConnectionException; transport failures in onFailure are
                        // forwarded as they are.
                        subscriber.onError(new WebServiceConnectionException());
                    }
                }

                @Override
                public void onFailure(Call<PageListResponse<ListAppEntity>> call, Throwable t) {
                    subscriber.onError(t);
                }
            });
        }).map(bean -> {
            // A null page yields a null list, not an empty one.
            if (bean != null) {
                return new AppListConverter.Builder().build(bean.getList());
            }
            return null;
        });
    }
}
