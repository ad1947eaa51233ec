/*
 * Fetches a user's task list from the remote task API as an RxJava Observable and stores each
 * successful result in the shared UserCache. Each subscription builds a new request from the
 * session credentials and the device identifiers, then enqueues it. The callback turns the reply
 * into onNext and onCompleted, or into onError. The doOnNext step writes the list to the cache
 * before downstream subscribers receive it.
 */
package com.melrevik.ui.usercenter.repository.datasource;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.PhoneData;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.usercenter.cache.UserCache;
import com.melrevik.ui.usercenter.entity.TaskEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 带有缓存的Data Store实现
 */
public class CachedUserDataStore implements UserDataStore {
    /**
     * This is the cache supplied by the provider that creates this store, and it is written only
     * through taskListAction.
     */
    private final UserCache userCache;
    public CachedUserDataStore(UserCache cache){
        userCache=cache;
    }
    @Override
    public Observable<List<TaskEntity>> taskEntityList(String uid, String passId, String signCookie) {
        // No request is sent until someone subscribes, and each subscription issues its own
        // request, so two subscribers cause two calls.
        return Observable.create(new Observable.OnSubscribe<List<TaskEntity>>() {
            @Override
            public void call(final Subscriber<? super List<TaskEntity>> subscriber) {
                // The device identifiers are read from the app-wide PhoneData instance, using the
                // lifecycle manager's context.
                PhoneData phoneData=PhoneData.getInstance(ActivityLifecycleManager.getContext());
                Map<String,String> params=new HashMap<String,String>();
                params.put("uid",uid);
                params.put("passid",passId);
                params.put("signCookie",signCookie);
                params.put("imei",phoneData.IMEI);
                params.put("mac",phoneData.MAC);
                params.put("imsi",phoneData.IMSI);
                params.put("android_id",phoneData.AndroidID);

                // The result reaches the subscriber only through this callback.
                TempApiProvider.getTempApi().getTasks(params).enqueue(new Callback<Response<List<TaskEntity>>>() {
                    @Override
                    public void onResponse(Call<Response<List<TaskEntity>>> call, Response<List<TaskEntity>> response) {

                        // Only a non-null response with code 200 counts as success. For example,
                        // code 500 or a null response both end in WebServiceConnectionException,
                        // while a null data list with code 200 is still emitted.
                        if(response!=null&&response.getCode()==200){
                            subscriber.onNext(response.getData());
                            subscriber.onCompleted();
                        }
                        else subscriber.onError(new WebServiceConnectionException());

                    }

                    @Override
                    public void onFailure(Call<Response<List<TaskEntity>>> call, Throwable t) {
                        // Transport failures pass the original Throwable through unchanged, and
                        // the cache is not written.
                        subscriber.onError(t);
                    }
                });
            }
        }).doOnNext(this.taskListAction);
    }

    /**
     * This field is initialized when the instance is built, so it is set before taskEntityList
     * hands it to doOnNext. It runs only for emitted lists, so errors never touch the cache.
     */
    private final Action1<List<TaskEntity>> taskListAction = new Action1<List<TaskEntity>>() {
        @Override
        public void call(List<TaskEntity> taskEntities) {
            putTasks(taskEntities);
        }
        public void putTasks(List<TaskEntity> taskEntities) {
            userCache.putTaskList(taskEntities);
        }
    };
}
