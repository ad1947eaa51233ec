package com.melrevik.ui.usercenter.manager;

import android.content.Context;
import android.text.TextUtils;

import com.melrevik.data.model.PhoneData;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.usercenter.Task;
import com.melrevik.ui.usercenter.TaskDoneResult;
import com.melrevik.ui.usercenter.mapper.TaskCenterDataMapper;
import com.melrevik.ui.usercenter.model.TaskModel;
import com.melrevik.ui.usercenter.repository.TaskRepositoryImpl;
import com.melrevik.ui.usercenter.repository.UserRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the task list of the logged-in user and reports done tasks to the server; observers
 * hear of changed tasks and of the result of each reported event.
 */
@Singleton
public class TaskManagerImpl implements TaskManager {

    /**
     * Result code of a task the server accepted.
     */
    private static final int RESULT_OK = 1;

    private final UserRepository userRepository;
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    private final TaskCenterDataMapper mapper = new TaskCenterDataMapper();

    private final List<TaskStatusObserver> statusObservers = new ArrayList<>();
    private final List<TaskEventStatusObserver> eventObservers = new ArrayList<>();

    private List<TaskModel> cachedTasks;
    private long cachedTime;

    @Inject
    public TaskManagerImpl(UserRepository userRepository, ThreadExecutor threadExecutor,
                           PostExecutionThread postExecutionThread) {
        this.userRepository = userRepository;
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    @Override
    public void loginSuccess() {
        clearCache();
    }

    @Override
    public void logout() {
        clearCache();
    }

    private synchronized void clearCache() {
        cachedTasks = null;
        cachedTime = 0;
    }

    @Override
    public void updateAccountPoint(int point) {
        Account.getExistedInstance().updateLocalAccountPoint(point);
    }

    @Override
    public void getTaskList(Subscriber<List<TaskModel>> subscriber) {
        getTaskList(false, subscriber);
    }

    @Override
    public void getTaskList(boolean fromCache, Subscriber<List<TaskModel>> subscriber) {
        synchronized (this) {
            if (fromCache && cachedTasks != null
                    && System.currentTimeMillis() - cachedTime < TaskConstants.CACHE_DURATION_MS) {
                subscriber.onNext(new ArrayList<>(cachedTasks));
                subscriber.onCompleted();
                return;
            }
        }
        Context context = ActivityLifecycleManager.getContext();
        Account account = Account.getExistedInstance();
        userRepository.tasks(account.getUserInfo(2, context), account.getUserInfo(5, context),
                account.getUserInfo(12, context))
                .map(new Func1<List<Task>, List<TaskModel>>() {
                    @Override
                    public List<TaskModel> call(List<Task> tasks) {
                        List<TaskModel> models = new ArrayList<>();
                        for (Task task : tasks) {
                            if (task != null) {
                                models.add(mapper.mapTask(task));
                            }
                        }
                        synchronized (TaskManagerImpl.this) {
                            cachedTasks = models;
                            cachedTime = System.currentTimeMillis();
                        }
                        return models;
                    }
                })
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(subscriber);
    }

    @Override
    public void registerTaskChangeObserver(TaskStatusObserver observer) {
        if (observer != null && !statusObservers.contains(observer)) {
            statusObservers.add(observer);
        }
    }

    @Override
    public void unregisterTaskChangeObserver(TaskStatusObserver observer) {
        statusObservers.remove(observer);
    }

    @Override
    public void putTaskEvent(TaskType eventName, TaskEventStatusObserver observer) {
        putTaskEvent(eventName, null, observer);
    }

    @Override
    public void putTaskEvent(final TaskType eventName, final String taskResult, final TaskEventStatusObserver observer) {
        if (eventName == null) {
            return;
        }
        if (observer != null && !eventObservers.contains(observer)) {
            eventObservers.add(observer);
        }
        Context context = ActivityLifecycleManager.getContext();
        Account account = Account.getExistedInstance();
        // Only a logged-in user earns points.
        if (!account.isLocalAccountLogin(context)) {
            notifyError(observer, eventName.value(), TaskConstants.STATUS_NONE, null);
            return;
        }
        PhoneData phoneData = PhoneData.getInstance(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", account.getUserInfo(2, context));
        params.put("passid", account.getUserInfo(5, context));
        params.put("signCookie", account.getUserInfo(12, context));
        params.put("taskId", String.valueOf(eventName.value()));
        if (!TextUtils.isEmpty(taskResult)) {
            params.put("result", taskResult);
        }
        params.put("imei", phoneData.IMEI);
        params.put("mac", phoneData.MAC);
        params.put("imsi", phoneData.IMSI);
        params.put("android_id", phoneData.AndroidID);

        Observable<TaskDoneResult> request = new TaskRepositoryImpl().doneTask(params);
        request.subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(new Subscriber<TaskDoneResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(observer, eventName.value(), TaskConstants.STATUS_NONE, null);
                    }

                    @Override
                    public void onNext(TaskDoneResult result) {
                        if (result == null) {
                            onError(null);
                            return;
                        }
                        if (result.type != RESULT_OK) {
                            notifyError(observer, eventName.value(), result.type, result.message);
                            return;
                        }
                        updateAccountPoint(result.pointValue);
                        if (result.task != null) {
                            TaskModel model = mapper.mapTask(result.task);
                            for (TaskStatusObserver statusObserver : new ArrayList<>(statusObservers)) {
                                statusObserver.onTaskStatusChanaged(model);
                            }
                        }
                        if (observer != null && eventObservers.contains(observer)) {
                            if (observer instanceof PointWallTaskEventStatusObserver) {
                                ((PointWallTaskEventStatusObserver) observer).onTaskEventDone(eventName.value(), taskResult);
                            } else {
                                observer.onTaskEventDone(eventName.value());
                            }
                        }
                    }
                });
    }

    private void notifyError(TaskEventStatusObserver observer, int taskId, int errorType, String message) {
        if (observer == null || !eventObservers.contains(observer)) {
            return;
        }
        if (observer instanceof PointWallTaskEventStatusObserver) {
            ((PointWallTaskEventStatusObserver) observer).onTaskEventError(taskId, errorType, message);
        } else {
            observer.onTaskEventError(taskId, errorType);
        }
    }

    @Override
    public void unregisterTaskEventObserver(TaskEventStatusObserver observer) {
        eventObservers.remove(observer);
    }
}
