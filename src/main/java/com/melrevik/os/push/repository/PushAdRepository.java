/*
 * Wraps one HTTP request for push ad data in an RxJava Observable. Each subscription enqueues a
 * fresh getPushAdList call with PUSH_AD_TYPE. The callback then either emits the data once and
 * completes, or signals a single error. Callers never see an empty result through onNext; every
 * unusable outcome arrives as onError.
 */
package com.melrevik.os.push.repository;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.detail.model.DetailRecommendAdData;

import rx.Observable;
import rx.Subscriber;

public class PushAdRepository implements IJPushRepository {
    /**
     * Sent as the request argument on every call; this class has no other request type.
     */
    public static final int PUSH_AD_TYPE = 1;

    @Override
    public Observable<DetailRecommendAdData> loadYYBPushData() {
        // With unsafeCreate the request starts when someone subscribes, not when the Observable is
        // built. Emissions happen on whatever thread invokes the Callback.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DetailRecommendAdData>() {

            @Override
            public void call(final Subscriber<? super DetailRecommendAdData> subscriber) {
                Call<Response<DetailRecommendAdData>> call = TempApiProvider.getTempApi().getPushAdList(PUSH_AD_TYPE);
                call.enqueue(new Callback<Response<DetailRecommendAdData>>() {
                    @Override
                    public void onResponse(Call<Response<DetailRecommendAdData>> call, Response<DetailRecommendAdData> response) {
                        if (HttpResponseUtil.isSuccess(response)) {
                            DetailRecommendAdData data = response.getData();
                            // A response that succeeds but has no data, a null adList or an empty
                            // adList is reported with the same WebServiceConnectionException as an
                            // HTTP failure. onNext therefore always carries at least one ad.
                            if (data == null || data.adList == null || data.adList.isEmpty()) {
                                subscriber.onError(new WebServiceConnectionException());
                            } else {
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<DetailRecommendAdData>> call, Throwable t) {
                        // Transport failures pass the original Throwable through unchanged instead
                        // of wrapping it.
                        subscriber.onError(t);
                    }
                });
            }
        });
    }
}
