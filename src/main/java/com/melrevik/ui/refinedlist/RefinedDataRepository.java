package com.melrevik.ui.refinedlist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.RefinedOpResponse;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The refined list as last loaded from the server (RefinedOpLoader) and kept by AppUtil.
 */
public class RefinedDataRepository implements RefinedDataSource {

    @Override
    public Observable<List<ListAppEntity>> getRefinedListObservable() {
        final String json = AppUtil.getRefinedData(ActivityLifecycleManager.getContext());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Observable.create(new Observable.OnSubscribe<List<ListAppEntity>>() {
            @Override
            public void call(Subscriber<? super List<ListAppEntity>> subscriber) {
                RefinedOpResponse response = null;
                try {
                    response = new Gson().fromJson(json, RefinedOpResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ListAppEntity> list = response == null || response.soft == null
                        ? new ArrayList<ListAppEntity>() : response.soft;
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }
}
