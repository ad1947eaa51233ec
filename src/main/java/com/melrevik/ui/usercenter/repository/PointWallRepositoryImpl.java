/*
 * Wraps the asynchronous point-wall HTTP call in an rx Observable and converts the response entity
 * into TaskListData. On subscribe, the request is queued; a successful response emits its data
 * once and completes. A server-side failure becomes WebServiceConnectionException, and a transport
 * failure passes its Throwable through unchanged. The map stage then runs the entity through a new
 * PointWallEntityMapper.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.usercenter.entity.PointWallEntity;
import com.melrevik.ui.usercenter.entity.mapper.PointWallEntityMapper;
import com.melrevik.ui.usercenter.model.TaskListData;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PointWallRepositoryImpl implements PointWallRepository {

    @Override
    public Observable<TaskListData> getPointWallSoftList() {
        // The Observable is created lazily, so each subscription sends a new request and nothing
        // is sent until subscribe is called.
        return Observable.create(
                new Observable.OnSubscribe<PointWallEntity>() {
                    @Override
                    public void call(final Subscriber<? super PointWallEntity> subscriber) {

                        TempApiProvider.getTempApi().getPointsWallSoftList().enqueue(new Callback<Response<PointWallEntity>>() {
                            @Override
                            public void onResponse(Call<Response<PointWallEntity>> call, Response<PointWallEntity> response) {
                                if (HttpResponseUtil.isSuccessful(response)) {
                                    // Unlike TaskRepositoryImpl, null data is not checked here; a
                                    // successful response with no data emits null, which the map
                                    // stage passes on as a null TaskListData.
                                    subscriber.onNext(response.getData());
                                    subscriber.onCompleted();
                                } else {
                                    // An unsuccessful response becomes a generic connection error,
                                    // so subscribers cannot tell it apart from other server
                                    // failures by type.
                                    subscriber.onError(new WebServiceConnectionException());
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<PointWallEntity>> call, Throwable t) {
                                        subscriber.onError(t);
                            }
                        });
                    }
                }
        ).map(new Func1<PointWallEntity, TaskListData>() {
            @Override
            public TaskListData call(PointWallEntity pointWallEntity) {
                // Returns null instead of calling the entity mapper with a null entity.
                if (pointWallEntity == null) return null;
                return new PointWallEntityMapper().toPointWallInfo(pointWallEntity);
            }
        });
    }
}
