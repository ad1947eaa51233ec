/*
 * Loads one app for the detail page and passes it to the attached DetailView. loadApp first looks
 * the app up in the DataCenter app manager and only calls the remote API when it is not found
 * there. Both sources feed the same Rx subscriber, which subscribes on the io scheduler and
 * delivers on the main thread. Request failures, parse results without a title and unsuccessful
 * responses all end in the error view. destroy clears the view field, after which showApp and
 * showErrorView do nothing.
 */
package com.app.cache;

import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.DetailAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.SingleAppResp;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.detail.view.DetailView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.IdConverter;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DetailPresenter implements Presenter {

    private DetailView detailView;

    public void setDetailView(DetailView v) {
        detailView = v;
    }

    /**
     * 加载应用数据
     *
     * @param appId 应用ID
     * @param pkgName 包名
     * @param options 请求参数
     */
    public void loadApp(final int appId, final String pkgName, int options, final String md5) {
        // Converted once outside the Observable, so the callback uses the converted options value.
        final int convertedOptions = IdConverter.convert(options);
        Observable.create(new Observable.OnSubscribe<App>() {
            @Override
            public void call(final Subscriber<? super App> subscriber) {
                // 优先使用缓存中的app
                App appInfo = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager()
                        .findApp(appId);
                // On a cache hit the stream completes without a network call, and options and md5
                // are not used.
                if (appInfo != null) {
                    subscriber.onNext(appInfo);
                    subscriber.onCompleted();
                    return;
                }

                // enqueue returns at once; the subscriber is finished from the callbacks below
                // rather than from call().
                TempApiProvider.getTempApi().getAppByIDAndPkg(appId, pkgName, convertedOptions, md5)
                        .enqueue(new Callback<Response<DetailAppEntity>>() {
                            @Override
                            public void onResponse(Call<Response<DetailAppEntity>> call,
                                                   Response<DetailAppEntity> response) {
                                handleResponse(call, response);
                            }

                            @Override
                            public void onFailure(Call<Response<DetailAppEntity>> call,
                                                  Throwable t) {
                                subscriber.onError(t);
                            }

                            public void handleResponse(Call<Response<DetailAppEntity>> call,
                                                       Response<DetailAppEntity> response) {
                                // A parsed response counts only if it has a list with a non-empty
                                // title; anything else becomes a WebServiceConnectionException.
                                if (HttpResponseUtil.isSuccess(response)) {
                                    AppResponseParser helper = new AppResponseParser();
                                    SingleAppResp singleAppResp =
                                            helper.parse(response);
                                    if (singleAppResp == null ||
                                            singleAppResp.list == null ||
                                            TextUtils.isEmpty(singleAppResp.list.title)) {
                                        subscriber.onError(new WebServiceConnectionException());
                                        return;
                                    }

                                    subscriber.onNext(singleAppResp.list);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new WebServiceConnectionException());
                                }
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<App>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether from the network, a missing title or an
                        // unsuccessful response, ends here.
                        showErrorView();
                    }

                    @Override
                    public void onNext(App data) {
                        handleApp(data);
                    }

                    public void handleApp(App data) {
                        showApp(data);
                    }
                });
    }

    /**
     * 显示在详情页
     *
     * @param data 网络获取的应用数据
     */
    private void showApp(App data) {
        if (detailView == null) {
            return;
        }
        detailView.showApp(data);
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        if (detailView == null) {
            return;
        }
        detailView.showErrorView();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // After the field is cleared, loads still in flight reach showApp or showErrorView, which
        // return without drawing.
        if (detailView != null) {
            detailView = null;
        }
    }
}
