/*
 * Fetches the user's profile from the temp API by sign cookie and delivers it as a UserInfo to the
 * caller's RxJava Subscriber. Each method wraps the enqueued HTTP call in Observable.create. A
 * successful response whose body has server code 0 becomes one onNext followed by onCompleted, and
 * anything else becomes onError. The entity's nested userInfo is then mapped through
 * UserInfoMapper. Work is subscribed on the io scheduler and results are observed on the main
 * thread. loginByCookie also forwards fields of a User object, while loginByAuto sends only the
 * cookie.
 */
package com.melrevik.ui.account.presenter;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.AutoLoginUserEntity;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.ui.account.model.UserInfo;
import com.app.cache.SchedulerProvider;
import com.app.cache.UserInfoMapper;
import com.zendevan.library1.model.User;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginInteractorImpl implements LoginInteractor {

    @Override
    public void loginByCookie(final String signCookie, final User user, final int regType, Subscriber<UserInfo> subscriber) {
        // With no subscriber, no request is made and the caller gets no callback at all.
        if (EmptyChecker.isEmpty(subscriber)) return;
        final Map<String, String> params = new HashMap<>();
        params.put("signCookie", signCookie);
        // The extra fields are sent only when a User is given; with a null user the request
        // carries only signCookie.
        if (user != null) {
            /** 自登录时，透传到后台的内容 **/
            params.put("m_uid", user.getM_uid());
            params.put("id", String.valueOf(user.getId()));
            params.put("username", user.getUsername());
            params.put("phone", user.getPhone());
            params.put("reg_time", user.getReg_time());
            // The int is sent as text, so a regType of 6 goes out as "6".
            params.put("regType", String.valueOf(regType));
        }
        // Because of subscribeOn(Schedulers.io()) below, this create block and the enqueue run on
        // an io thread, while observeOn moves every callback onto the main thread.
        Observable.create(new Observable.OnSubscribe<AutoLoginUserEntity>() {
            @Override
            public void call(final Subscriber<? super AutoLoginUserEntity> subscriber) {
                TempApiProvider.getTempApi().getUserInfo(params).enqueue(new Callback<Response<AutoLoginUserEntity>>() {
                    @Override
                    public void onResponse(Call<Response<AutoLoginUserEntity>> call, Response<AutoLoginUserEntity> response) {
                        // A transport success alone is not enough: the body must be non-null and
                        // report code 0, otherwise the subscriber gets a
                        // WebServiceConnectionException.
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null &&
                                response.getData().code == 0) {
                            subscriber.onNext(response.getData());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<AutoLoginUserEntity>> call, Throwable throwable) {
                        // Network failures pass the original Throwable through unchanged, so
                        // callers cannot tell them from server rejections by type alone.
                        subscriber.onError(throwable);
                    }
                });
            }
        }).map(new Func1<AutoLoginUserEntity, UserInfo>() {

            @Override
            public UserInfo call(AutoLoginUserEntity user) {
                // A null entity maps to a null UserInfo; the presenter treats a null UserInfo as
                // an error.
                if (user == null) return null;
                // Only the nested userInfo part of the response reaches the subscriber, and the
                // response code is dropped here.
                return new UserInfoMapper().map(user.userInfo);
            }
        }).observeOn(SchedulerProvider.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    @Override
    public void loginByAuto(final String signCookie, Subscriber<UserInfo> subscriber) {
        // Same guard as loginByCookie: no subscriber means no request.
        if (EmptyChecker.isEmpty(subscriber)) return;

        final Map<String, String> params = new HashMap<>();
        params.put("signCookie", signCookie);
        Observable.create(new Observable.OnSubscribe<AutoLoginUserEntity>() {
            @Override
            public void call(final Subscriber<? super AutoLoginUserEntity> subscriber) {
                TempApiProvider.getTempApi().getUserInfo(params).enqueue(new Callback<Response<AutoLoginUserEntity>>() {
                    @Override
                    public void onResponse(Call<Response<AutoLoginUserEntity>> call, Response<AutoLoginUserEntity> response) {
                        AutoLoginUserEntity entity = null;
                        // Success needs a successful response with a body and a server code of 0.
                        // Anything else becomes an error, as in loginByCookie.
                        boolean success = false;
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                            entity = response.getData();
                            success = entity.code == 0;
                        }
                        if (success) {
                            subscriber.onNext(entity);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<AutoLoginUserEntity>> call, Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        }).map(new Func1<AutoLoginUserEntity, UserInfo>() {

            @Override
            public UserInfo call(AutoLoginUserEntity user) {
                // Same mapping as in loginByCookie, written as one expression.
                return user == null ? null : new UserInfoMapper().map(user.userInfo);
            }
        }).observeOn(SchedulerProvider.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }
}
