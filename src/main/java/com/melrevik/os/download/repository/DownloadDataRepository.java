package com.melrevik.os.download.repository;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.AppListDatas;
import com.melrevik.data.model.LikeRecomAppListData;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.app.cache.AppListConverter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks the guess-you-like API for apps that go with what the user has installed.
 */
public class DownloadDataRepository implements DownloadRepository {
    private static final int COUNT = 12;

    @Override
    public Observable<AppListDatas> getAppList() {
        return Observable.create(new Observable.OnSubscribe<AppListDatas>() {
            @Override
            public void call(Subscriber<? super AppListDatas> subscriber) {
                Map<String, String> params = new HashMap<>(
                        DataCenter.getInstance(ActivityLifecycleManager.getContext()).getRecommendParam());
                params.put("num", String.valueOf(COUNT));
                try {
                    Response<LikeRecomAppListData> response = TempApiProvider.getTempApi().getRecommendData(params).execute();
                    if (!HttpResponseUtil.isSuccess(response) || response.getData() == null) {
                        subscriber.onError(new WebServiceConnectionException());
                        return;
                    }
                    AppListDatas datas = new AppListDatas();
                    datas.bufferApps = new AppListDatas.AppList();
                    datas.bufferApps.list = new AppListConverter.Builder().convert(response.getData().like);
                    subscriber.onNext(datas);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
