/*
 * Loads a topic or a single app's details and passes the outcome to an attached topic view. Each
 * loader wraps a callback-based API request in Observable.create, subscribes on the io scheduler
 * and observes on the scheduler from SchedulerProvider.mainThread(). A valid, complete response is
 * emitted once and then completed, and every other outcome becomes an error that the view shows
 * through showError. The view is set by attachView and cleared by destroy. Each view helper
 * returns early when the view is null, so results that arrive after destroy are ignored.
 */
package com.app.cache;

import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.DetailAppEntity;
import com.melrevik.data.http.model.TplTopicEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.SingleAppResp;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.topic.model.TopicInfo;
import com.melrevik.ui.topic.model.TopicResponseInfo;
import com.melrevik.ui.topic.view.TopicInfoView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.IdConverter;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TopicPresenter implements Presenter {

    /**
     * Null until attachView is called, and null again after destroy; every view call checks it.
     */
    private TopicInfoView topicView;

    public void attachView(TopicInfoView topicView){
        this.topicView = topicView;
    }

    /**
     * Emits topicResponseInfo.list only when the response is valid and both the parsed info and
     * its list are non-null. query is passed to the request as given.
     */
    public void loadTopic(final int topicId, int channel, final String query){
        final int cid = IdConverter.convert(channel);

        Observable.create(new Observable.OnSubscribe<TopicInfo>() {
            @Override
            public void call(final Subscriber<? super TopicInfo> subscriber) {
                // The request is made only when the Observable is subscribed, which happens at the
                // end of this method, so each loadTopic call issues one request.
                TempApiProvider.getTempApi().getTopicInfo(topicId, IdConverter.convert(cid), query)
                        .enqueue(new Callback<Response<TplTopicEntity>>() {
                            @Override
                            public void onResponse(Call<Response<TplTopicEntity>> call, Response<TplTopicEntity> response) {
                                if (HttpResponseUtil.isValid(response)) {
                                    TopicResponseInfo topicResponseInfo = new TopicResponseParser().parse(response);
                                    if (topicResponseInfo != null && topicResponseInfo.list != null) {
                                        subscriber.onNext(topicResponseInfo.list);
                                        subscriber.onCompleted();
                                    } else {
                                        // A valid response that parses to nothing is treated like
                                        // a connection failure, so the view sees the same error
                                        // for both.
                                        subscriber.onError(new WebServiceConnectionException());
                                    }
                                } else {
                                    subscriber.onError(new WebServiceConnectionException());
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<TplTopicEntity>> call, Throwable t) {
                                // Transport failures pass their own throwable to onError, which
                                // ends in the same showError call.
                                subscriber.onError(t);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<TopicInfo>() {
             @Override
             public void onCompleted() {

             }

             // Any error ends here, including a WebServiceConnectionException from an invalid or
             // empty response.
             @Override
             public void onError(Throwable e) {
                 showError();
             }

             @Override
             public void onNext(TopicInfo topicInfo) {
                 showTopic(topicInfo);
             }
         });
    }

    /**
     * Looks up one app by id together with package name and channel. A response counts as success
     * only when the parsed app exists and has a non-empty title, so an app with a blank title is
     * reported as an error.
     */
    public void loadAppByPackage(final int appId, final String packageName, final int channel){
        final int cid = IdConverter.convert(channel);
        Observable.create(new Observable.OnSubscribe<App>() {
            @Override
            public void call(final Subscriber<? super App> subscriber) {
                TempApiProvider.getTempApi().getAppByIDAndPkg(appId, packageName, cid, "")
                        .enqueue(new Callback<Response<DetailAppEntity>>() {
                            @Override
                            public void onResponse(Call<Response<DetailAppEntity>> call, Response<DetailAppEntity> response) {
                                if (HttpResponseUtil.isValid(response)) {
                                    SingleAppResp singleAppResp = new AppResponseParser().parse(response);
                                    // The checks short-circuit from left to right, so list.title
                                    // is read only when both singleAppResp and its list are
                                    // non-null.
                                    if (singleAppResp == null || singleAppResp.list == null || TextUtils.isEmpty(singleAppResp.list.title)) {
                                        subscriber.onError(new WebServiceConnectionException());
                                    } else {
                                        subscriber.onNext(singleAppResp.list);
                                        subscriber.onCompleted();
                                    }
                                } else {
                                    subscriber.onError(new WebServiceConnectionException());
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<DetailAppEntity>> call, Throwable t) {
                                subscriber.onError(t);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<App>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(App app) {
                        showApp(app);
                    }
                });
    }

    /**
     * Same parsing, validation and view handling as loadAppByPackage, but the request uses only
     * the app id, with no package or channel.
     */
    public void loadAppById(final int appId){
        Observable.create(new Observable.OnSubscribe<App>() {
            @Override
            public void call(final Subscriber<? super App> subscriber) {
                TempApiProvider.getTempApi().getAppByID(appId).enqueue(new Callback<Response<DetailAppEntity>>() {
                    @Override
                    public void onResponse(Call<Response<DetailAppEntity>> call, Response<DetailAppEntity> response) {
                        if (HttpResponseUtil.isValid(response)) {
                            SingleAppResp singleAppResp = new AppResponseParser().parse(response);
                            if (singleAppResp == null || singleAppResp.list == null || TextUtils.isEmpty(singleAppResp.list.title)) {
                                subscriber.onError(new WebServiceConnectionException());
                            } else {
                                subscriber.onNext(singleAppResp.list);
                                subscriber.onCompleted();
                            }
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<DetailAppEntity>> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<App>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(App app) {
                        showApp(app);
                    }
                });
    }

    /**
     * Passes the topic straight to the view; the loader has already validated it.
     */
    private void showTopic(TopicInfo topicInfo){
        if(topicView == null){
            return;
        }
        topicView.showTopicInfo(topicInfo);
    }

    /**
     * Shared by all three loaders, so the view shows one error state no matter which request
     * failed or why.
     */
    private void showError(){
        if(topicView == null){
            return;
        }
        topicView.showError();
    }

    /**
     * Used by both app loaders for their successful result.
     */
    private void showApp(App app){
        if(topicView == null){
            return;
        }
        topicView.showAppDetail(app);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Requests already running still complete, and their results stop at the null checks in the
     * view helpers.
     */
    @Override
    public void destroy() {
        topicView = null;
    }
}
