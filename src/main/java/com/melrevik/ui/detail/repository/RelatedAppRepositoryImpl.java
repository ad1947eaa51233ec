/*
 * Turns two app-list service calls, one by tag and one by category, into RxJava Observables of App
 * lists. Each method converts its numeric type with IdConverter and wraps the callback-style
 * enqueue in Observable.create, so the request is sent once per subscription. A successful
 * response emits its page data, which is then mapped into App objects with AppListConverter.
 * Failures reach the subscriber through onError: either the transport Throwable, or a
 * WebServiceConnectionException when the response is not judged a success.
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

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func1;

public class RelatedAppRepositoryImpl implements RelatedAppRepository {
    @Override
    public Observable<List<App>> getAppListByTag(final String tagName, final String tagValue, final int page, final int pageSize, final int sortType, final int flag) {
        // Converted once when the Observable is built, not once per subscription; the final local
        // lets the anonymous classes below read it.
        final int convertedSortType = IdConverter.convert(sortType);
        return Observable.create(new Observable.OnSubscribe<PageListBean<ListAppEntity>>() {
            @Override
            public void call(final Subscriber<? super PageListBean<ListAppEntity>> subscriber) {
                // The request is created and enqueued inside call, so nothing is sent until
                // something subscribes, and each new subscription sends a fresh request.
                AppListApi.getService().getSoftListByTag(tagName, tagValue, page, pageSize, convertedSortType, flag).enqueue(new Callback<PageListResponse<ListAppEntity>>() {
                    @Override
                    public void onResponse(Call<PageListResponse<ListAppEntity>> call, PageListResponse<ListAppEntity> response) {
                        // On success exactly one page is emitted and the stream completes. Any
                        // other outcome, as judged by HttpResponseUtil, ends the stream with a
                        // WebServiceConnectionException instead of data.
                        if (HttpResponseUtil.isSuccess(response)) {
                            subscriber.onNext(response.getData());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<PageListResponse<ListAppEntity>> call, Throwable t) {
                        // Network failures are passed through unchanged, so subscribers see the
                        // original Throwable.
                        subscriber.onError(t);
                    }
                });
            }
        }).map(new Func1<PageListBean<ListAppEntity>, List<App>>() {
            @Override
            public List<App> call(final PageListBean<ListAppEntity> listAppEntityPageListBean) {
                return toAppList(listAppEntityPageListBean);
            }

            /**
             * 将ListApp 转换成 App
             */
            private List<App> toAppList(PageListBean<ListAppEntity> bean) {
                // A null page maps to a null list rather than an empty one, so downstream code
                // must check for null.
                if (bean != null) {
                    return new AppListConverter.Builder().build(bean.getList());
                }
                return null;
            }
        });
    }


    @Override
    public Observable<List<App>> getAppListByCate(final String categoryId, final int cateType, final int page) {
        // Same conversion step as in the tag query, applied here to the category type; page is
        // sent as given.
        final int convertedType = IdConverter.convert(cateType);
        return Observable.create(new Observable.OnSubscribe<PageListBean<ListAppEntity>>() {
            @Override
            public void call(final Subscriber<? super PageListBean<ListAppEntity>> subscriber) {
                // The category query follows the same subscribe-then-enqueue pattern as
                // getAppListByTag, but takes no page size, sort or flag arguments.
                AppListApi.getService().getSoftListByCate(categoryId, convertedType, page).enqueue(new Callback<PageListResponse<ListAppEntity>>() {
                    @Override
                    public void onResponse(Call<PageListResponse<ListAppEntity>> call, PageListResponse<ListAppEntity> response) {
                        if (HttpResponseUtil.isSuccess(response)) {
                            subscriber.onNext(response.getData());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<PageListResponse<ListAppEntity>> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        }).map(new Func1<PageListBean<ListAppEntity>, List<App>>() {
            @Override
            public List<App> call(final PageListBean<ListAppEntity> listAppEntityPageListBean) {
                return toAppList(listAppEntityPageListBean);
            }

            /**
             * 将ListApp 转换成 App
             */
            private List<App> toAppList(PageListBean<ListAppEntity> bean) {
                if (bean != null) {
                    return new AppListConverter.Builder().build(bean.getList());
                }
                return null;
            }
        });
    }
}
