/*
 * Wraps the callback-based gift-list request for one package in an RxJava Observable. The Call is
 * built when getMyGiftData runs, but it is only enqueued when someone subscribes. A successful
 * response emits its data and completes; anything else ends in onError.
 */
package com.melrevik.ui.mygame.repository;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.mygame.model.GiftListResponseData;

import rx.Observable;
import rx.Subscriber;

public class MyGiftRepositoryImpl implements MyGiftRepository {

    @Override
    public Observable<GiftListResponseData> getMyGiftData(String packageName) {
        final Call<Response<GiftListResponseData>> gameGiftCall = TempApiProvider.getTempApi()
                .getGameGiftByPackage(packageName);
        // Each subscription enqueues the same gameGiftCall created above rather than building a
        // new request.
        return Observable.create(new Observable.OnSubscribe<GiftListResponseData>() {
            @Override
            public void call(Subscriber<? super GiftListResponseData> subscriber) {
                gameGiftCall.enqueue(new Callback<Response<GiftListResponseData>>() {
                    @Override
                    public void onResponse(Call<Response<GiftListResponseData>> call, Response<GiftListResponseData> response) {
                        if (HttpResponseUtil.isSuccess(response)) {
                            subscriber.onNext(response.getData());
                            subscriber.onCompleted();
                        } else {
                            // A response that HttpResponseUtil does not count as success becomes a
                            // WebServiceConnectionException, while transport failures pass their
                            // own Throwable through.
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<GiftListResponseData>> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        });
    }
}
