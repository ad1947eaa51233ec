/*
 * Wraps two asynchronous task HTTP calls, list fetch and task completion, in rx Observables and
 * maps the response entities into domain objects through TaskEntityMapper. Both follow the same
 * path: queue the request on subscribe, emit the data once and complete on success, and signal an
 * error otherwise. The caller's parameter map is passed straight to the API; this code does not
 * copy it.
 */
package com.melrevik.ui.usercenter.repository;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.usercenter.Task;
import com.melrevik.ui.usercenter.TaskDoneResult;
import com.melrevik.ui.usercenter.entity.PostTaskEntity;
import com.melrevik.ui.usercenter.entity.TaskEntity;
import com.melrevik.ui.usercenter.entity.mapper.TaskEntityMapper;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TaskRepositoryImpl implements TaskRepository {

    @Override
    public Observable<List<Task>> getTaskList(final Map<String, String> params) {
        // Cold Observable: every subscribe issues a separate getTasks request with the same params
        // map.
        return Observable.create(
                new Observable.OnSubscribe<List<TaskEntity>>() {
                    @Override
                    public void call(final Subscriber<? super List<TaskEntity>> subscriber) {

                        TempApiProvider.getTempApi().getTasks(params).enqueue(new Callback<Response<List<TaskEntity>>>() {
                            @Override
                            public void onResponse(Call<Response<List<TaskEntity>>> call, Response<List<TaskEntity>> response) {
                                // Both a failure reported by HttpResponseUtil and a success with
                                // null data count as errors, so onNext never receives null here.
                                if (HttpResponseUtil.isSuccessful(response) && response.getData() != null) {
                                    subscriber.onNext(response.getData());
                                    subscriber.onCompleted();
                                } else {
                                    // Server-side problems all surface as
                                    // WebServiceConnectionException, while transport failures go
                                    // through onFailure with their original Throwable.
                                    subscriber.onError(new WebServiceConnectionException());
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<List<TaskEntity>>> call, Throwable t) {
                                subscriber.onError(t);
                            }
                        });
                    }
                }
        ).map(
                new Func1<List<TaskEntity>, List<Task>>() {
                    @Override
                    public List<Task> call(List<TaskEntity> taskEntities) {
                        if (taskEntities == null) return null;
                        // A fresh TaskEntityMapper is built for each emission rather than
                        // injected.
                        return new TaskEntityMapper().toTaskItems(taskEntities);
                    }
                }
        );
    }

    @Override
    public Observable<TaskDoneResult> doneTask(final Map<String, String> params) {
        // Each subscription posts the completion again, so subscribing twice reports the same task
        // twice.
        return Observable.create(
                new Observable.OnSubscribe<PostTaskEntity>() {
                    @Override
                    public void call(final Subscriber<? super PostTaskEntity> subscriber) {
                        TempApiProvider.getTempApi().postTask(params).enqueue(new Callback<Response<PostTaskEntity>>() {
                            @Override
                            public void onResponse(Call<Response<PostTaskEntity>> call, Response<PostTaskEntity> response) {
                                // Same rule as the list call: the data must be present for the
                                // entity to be emitted; otherwise the subscriber gets an error.
                                if (HttpResponseUtil.isSuccessful(response) && response.getData() != null) {
                                    subscriber.onNext(response.getData());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new WebServiceConnectionException());
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<PostTaskEntity>> call, Throwable t) {
                                subscriber.onError(t);
                            }
                        });
                    }
                }
        ).map(new Func1<PostTaskEntity, TaskDoneResult>() {
            @Override
            public TaskDoneResult call(PostTaskEntity postTaskEntity) {
                if (postTaskEntity == null) return null;
                // Converts the posted-task entity into a TaskDoneResult, which
                // TaskCenterDataMapper.mapTaskResult can then turn into a UI result.
                return new TaskEntityMapper().toPostTaskResult(postTaskEntity);
            }
        });
    }
}
