/*
 * Keeps the current user's task list in memory and completes tasks against the server.
 * loadTaskList fetches the list on an io thread and delivers it on the main thread. It replaces
 * taskList and the static highTaskBlackList, then drains callers that queued while the same user's
 * load was in flight. finishTask checks canStartTask against that cached list, posts the
 * completion request, and marks the task finished locally on success. requestGoldTip sums
 * unfinished task gold from the cache and defers itself until a load completes when nothing is
 * cached. clearTaskCache and reset drop the cache so that the next check or tip triggers a fresh
 * load.
 */
package com.melrevik.ui.xingqiu;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.ResponseCallback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.model.TaskCenterData;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ToastUtil;
import com.app.cache.SchedulerProvider;
import com.app.cache.ThreadHelper;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class XingQiuTaskManager {

    /**
     * Values of XQTaskGoldEntity.code handled in finishTask; a response with any other code
     * produces no callback at all.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERROR = 1;
    private static final int CODE_ALREADY_DONE = 2;

    /**
     * This task's gold is added to the tip as a bonus and is never counted as an ordinary
     * unfinished task.
     */
    private static final int TASK_ID_GOLD_BONUS = 4;

    private static final int TASK_TYPE_OTHER = 3;
    private static final int TASK_TYPE_MAX = 5;

    private static final int STATUS_DONE = 2;

    /**
     * Replaced on each successful task list load for the still-signed-in user; null until the
     * first such load.
     */
    public static  List<String> highTaskBlackList;

    public static final int PUBLIC_FLAG_ON = 1;
    private static final int FLAG_NONE = 0;

    /**
     * volatile is needed for the double-checked locking below, so that another thread never sees a
     * partly built instance.
     */
    private static volatile XingQiuTaskManager instance;

    public static XingQiuTaskManager getInstance() {
        if (instance == null) {
            synchronized (XingQiuTaskManager.class) {
                if (instance == null) {
                    instance = new XingQiuTaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * null means never loaded or cleared, and canStartTask and requestGoldTip then start a load.
     * Empty means the list loaded with no tasks, and both of them refuse.
     */
    private List<SingleTaskData> taskList = null;

    private XingQiuTaskManager() {

    }

    /**
     * Set in the subscriber's onStart before the request is sent, and cleared when the result or
     * error is delivered on the main thread.
     */
    private boolean loading = false;
    /**
     * User whose load is in flight; together with loading, it decides whether a new call joins the
     * queue instead of sending another request.
     */
    private String currentUserId;

    /**
     * Per-user queues of callers waiting on an in-flight load. Each entry is held weakly, so a
     * waiting screen can be collected. A queue is emptied when its user's load succeeds or fails.
     */
    private Map<String, LinkedList<WeakReference<XQTaskListCallBack>>> taskListCallbacks;

    /**
     * Offline, the callback gets onError on the main thread and nothing is sent. If a load for the
     * same user is already running, the callback is queued and later served by that load.
     * Otherwise a new request runs on an io thread, and results reach the callback on the main
     * thread.
     */
    public void loadTaskList(final XQTaskListCallBack callback) {
        if (!AppUtil.isNetworkAvailable()) {
            if (callback != null) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
            return;
        }

        // Both values are read once here. The result handlers later compare this userId with the
        // then-current account and drop results that belong to a user who has since changed.
        String userId = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
        String token = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());

        // An empty userId skips the duplicate check and still sends a request, leaving
        // currentUserId as it was.
        if (!TextUtils.isEmpty(userId)) {
            // Example: two screens call this for user A while A's request is running. The second
            // call only adds its callback to A's queue and returns. A null callback returns
            // without queueing anything.
            if (loading && !TextUtils.isEmpty(currentUserId) && currentUserId.equals(userId)) {
                if (callback != null) {
                    if (taskListCallbacks == null) {
                        taskListCallbacks = new HashMap<>();
                    }
                    LinkedList<WeakReference<XQTaskListCallBack>> cbs = taskListCallbacks.get(userId);
                    if (cbs == null) {
                        cbs = new LinkedList<>();
                        taskListCallbacks.put(userId, cbs);
                    }
                    cbs.add(new WeakReference<>(callback));
                }
                return;
            }

            // Recorded so that later calls for this user join this load instead of sending their
            // own.
            currentUserId = userId;
        }

        Observable
                .create(new Observable.OnSubscribe<TaskCenterData>() {
                    @Override
                    public void call(final Subscriber<? super TaskCenterData> subscriber) {
                        // enqueue is asynchronous; its callback pushes the result into the
                        // subscriber, and observeOn then moves delivery onto the main thread.
                        TempApiProvider.getTempApi().getUserActivityInfo(token, userId)
                                .enqueue(new Callback<Response<TaskCenterData>>() {
                                    @Override
                                    public void onResponse(Call<Response<TaskCenterData>> call, Response<TaskCenterData> response) {
                                        if (HttpResponseUtil.isSuccess(response)) {
                                            TaskCenterData data = response.getData();
                                            // A response marked successful still counts as an
                                            // error unless it carries data with a withdrawConf.
                                            if (data != null && data.withdrawConf != null) {
                                                subscriber.onNext(data);
                                                subscriber.onCompleted();
                                            } else {
                                                subscriber.onError(new WebServiceConnectionException());
                                            }
                                        } else {
                                            subscriber.onError(new WebServiceConnectionException());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        subscriber.onError(t);
                                    }
                                });
                    }
                })
                .observeOn(SchedulerProvider.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TaskCenterData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears loading and, if this load's user is still recorded,
                        // currentUserId, so that the next call sends a fresh request.
                        loading = false;

                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(currentUserId) && userId.equals(currentUserId)) {
                            currentUserId = null;
                        }

                        // If the signed-in user changed during the request, the error is dropped
                        // without telling either the direct callback or that user's queue.
                        String uid = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
                        if (!uid.equals(userId)) {
                            return;
                        }

                        if (callback != null) {
                            callback.onError();
                        }
                        // Queued callers for this user get onError after the direct callback.
                        notifyTaskListError(e, userId);
                    }

                    @Override
                    public void onNext(TaskCenterData response) {
                        loading = false;
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(currentUserId) && userId.equals(currentUserId)) {
                            currentUserId = null;
                        }

                        String uid = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
                        if (!uid.equals(userId)) {
                            return;
                        }

                        if (response != null) {
                            // Overwritten even when the response's list is null.
                            highTaskBlackList=response.highTaskBlackList;
                            // The list object is reused and refilled. A response without a
                            // taskList therefore leaves it empty rather than null, which makes
                            // canStartTask and requestGoldTip refuse instead of reloading.
                            if (taskList == null) {
                                taskList = new ArrayList<>();
                            }
                            taskList.clear();

                            if (response.taskList != null) {
                                for (SingleTaskData data : response.taskList) {
                                    taskList.add(data);
                                }
                            }

                            // The freeze state is saved only for a local account login that has a
                            // phone bound.
                            if (response.accountInfo != null && Account.getExistedInstance()
                                    .isLocalAccountLogin(ActivityLifecycleManager.getContext()) && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
                                AppUtil.saveFreezeState(response.accountInfo.freeze);
                            }

                            // yuanTotal arrives as text. A value that Float.parseFloat rejects is
                            // not saved, and the error is swallowed.
                            if (response.accountInfo != null && !TextUtils.isEmpty(response.accountInfo.yuanTotal)) {
                                try {
                                    AppUtil.saveYuanTotal(Float.parseFloat(response.accountInfo.yuanTotal));
                                } catch (Throwable e) {
                                }
                            }
                            // The direct callback is served first, then every caller queued for
                            // this user.
                            if (callback != null) {
                                callback.onTaskList(response);
                            }
                            notifyTaskListCallbacks(response, userId);

                            /**数据加载完毕，根据之前的标记请求金币提示语*/
                            if (goldCallBack != null && goldCallBack.get() != null) {
                                requestGoldTip(goldCallBack.get());
                                // Cleared so that the deferred tip is answered only once; a later
                                // request made while nothing is cached sets it again.
                                goldCallBack = null;
                            }
                        } else {
                            // A null result is reported like a failure to both the direct callback
                            // and the queue.
                            if (callback != null) {
                                callback.onError();
                            }
                            notifyTaskListError(new WebServiceConnectionException(), userId);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs on the subscribing thread before create's code starts, so loading
                        // is already true while the request is in flight.
                        loading = true;
                    }
                });
    }

    /**
     * Drains the user's queue in FIFO order, removing each entry before calling it, so every
     * waiting caller is notified at most once. Entries whose listener was collected are discarded
     * silently.
     */
    private void notifyTaskListCallbacks(TaskCenterData data, String uid) {
        if (taskListCallbacks != null && !TextUtils.isEmpty(uid)) {
            LinkedList<WeakReference<XQTaskListCallBack>> cbs = taskListCallbacks.get(uid);
            if (cbs != null && !cbs.isEmpty()) {
                while (cbs.size() > 0) {
                    WeakReference<XQTaskListCallBack> cb = cbs.remove();
                    if (cb != null) {
                        XQTaskListCallBack listCallBack = cb.get();
                        if (listCallBack != null) {
                            listCallBack.onTaskList(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same draining as notifyTaskListCallbacks, but each live listener receives onError.
     */
    private void notifyTaskListError(Throwable throwable, String uid) {
        if (taskListCallbacks != null && !TextUtils.isEmpty(uid)) {
            LinkedList<WeakReference<XQTaskListCallBack>> cbs = taskListCallbacks.get(uid);
            if (cbs != null && !cbs.isEmpty()) {
                while (cbs.size() > 0) {
                    WeakReference<XQTaskListCallBack> cb = cbs.remove();
                    if (cb != null) {
                        XQTaskListCallBack listCallBack = cb.get();
                        if (listCallBack != null) {
                            listCallBack.onError();
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过搜索词来完成完成浏览类任务
     * @param taskId
     * @param searchWord
     * @param callback
     */
    public void finishTaskBySearchWord(int taskId, String searchWord, final XQTaskCallBack callback) {
        // An empty package and activityId 0 keep finishTask from adding package parameters, so
        // only the search word is sent (unless taskId is 7).
        finishTask(taskId, searchWord, "", 0, callback);
    }

    /**
     * 完成活动类任务
     *
     * @param taskId
     * @param pkgName
     * @param activityId
     * @param callback
     */
    public void finishTaskByPackage(int taskId, String pkgName, int activityId, final XQTaskCallBack callback) {
        // When the package is empty or activityId is not positive, nothing happens, not even a
        // failure callback.
        if (!TextUtils.isEmpty(pkgName) && activityId > 0) {
            finishTask(taskId, "", pkgName, activityId, callback);
        }
    }

    /**
     * Callbacks always run on the main thread: directly when called there, posted otherwise, and
     * through observeOn for results. When canStartTask refuses, only doFailure with code 0 and an
     * empty message is sent. Otherwise taskStart comes before the request.
     */
    public void finishTask(final int taskId, final String searchWord, final String pkgName, final int activityId, final XQTaskCallBack callback) {
        if (!canStartTask(taskId)) {

            // Only the abnormal-account case shows a toast; the other refusals are reported just
            // through doFailure.
            if (AppUtil.isAccountAbnormal()) {
                ToastUtil.show("您的账号异常，请稍后重试");
            }

            if (callback != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.doFailure(taskId, 0, "");
                } else {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.doFailure(taskId, 0, "");
                        }
                    });
                }
            }

            return;
        }

        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.taskStart();
            } else {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.taskStart();
                    }
                });
            }
        }

        Observable
                .create(new Observable.OnSubscribe<XQTaskGoldEntity>() {
                    @Override
                    public void call(final Subscriber<? super XQTaskGoldEntity> subscriber) {
                        // The token and userId are read at send time on the io thread rather than
                        // taken from the caller; if either is missing, the request fails before
                        // sending.
                        String token = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
                        String userId = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
                        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                            subscriber.onError(new WebServiceConnectionException());
                            return;
                        }

                        // The statistics client's common message is required and is sent as a JSON
                        // string; without it, the request fails before sending.
                        IWlbClient appClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                        JSONObject data = null;
                        if (appClient != null) {
                            data = appClient.getCommonMsg();
                        }
                        if (data == null) {
                            subscriber.onError(new WebServiceConnectionException());
                            return;
                        }

                        // Each later branch replaces params instead of adding to it. Example:
                        // taskId 7 with a search word sends only lastAdType and lastAdClickTimes.
                        // With none of the three cases, params stays null.
                        Map<String, String> params = null;
                        if (!TextUtils.isEmpty(searchWord)) {
                            params = new HashMap<>();
                            params.put("searchWord", searchWord);
                        }

                        if (!TextUtils.isEmpty(pkgName) && activityId > 0) {
                            params = new HashMap<>();
                            params.put("packageName", pkgName);
                            params.put("activityId", "" + activityId);
                        }

                        // Task 7 always sends the last ad type and click count, overriding any
                        // search word or package.
                        if (taskId == 7) {
                            params = new HashMap<>();
                            params.put("lastAdType", "" + AppUtil.getLastAdType());
                            params.put("lastAdClickTimes", "" + AppUtil.getLastAdClickTimes());
                        }

                        TempApiProvider.getTempApi()
                                .finishXQTask(AppUtil.getAppKey(), token, userId, taskId, data.toString(), params)
                                .enqueue(new ResponseCallback<Response<XQTaskGoldEntity>>() {
                                    @Override
                                    public void onResponse(Call<Response<XQTaskGoldEntity>> call, Response<XQTaskGoldEntity> response) {
                                        // A success flag without data is treated as an error.
                                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                                            subscriber.onNext(response.getData());
                                            subscriber.onCompleted();
                                        } else {
                                            subscriber.onError(new WebServiceConnectionException());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        subscriber.onError(t);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<XQTaskGoldEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Every transport or server-side failure reaches the callback with
                            // error code 0 and a fixed retry message.
                            callback.doFailure(taskId, 0, "网络繁忙，请重试");
                        }
                    }

                    @Override
                    public void onNext(XQTaskGoldEntity response) {
                        if (response != null) {
                            int code = response.code;
                            if (code == CODE_SUCCESS) {
                                // Tasks 12 and 19 are never marked finished locally, so
                                // canStartTask keeps allowing them after each success.
                                if (taskId == 12 || taskId == 19) {

                                } else {
                                    markTaskFinished(taskId);
                                }

                                if (callback != null) {
                                    callback.taskDone(taskId, response.taskGold, response.taskDesc, response.adConf, response.packageList, response.finishTimes);
                                }
                            } else if (code == CODE_ALREADY_DONE) {
                                // Already-done is handled like success for the local mark, but the
                                // callback gets zero gold, an empty description and no ad or
                                // package data.
                                if (taskId == 12 || taskId == 19) {

                                } else {
                                    markTaskFinished(taskId);
                                }
                                if (callback != null) {
                                    // finishTimes distinguishes the cases: Integer.MAX_VALUE for
                                    // task 19, -1 for every other task.
                                    if (taskId == 19) {
                                        callback.taskDone(taskId, 0, "", null, null, Integer.MAX_VALUE);
                                    } else {
                                        callback.taskDone(taskId, 0, "", null, null, -1);
                                    }
                                }
                            } else if (code == CODE_ERROR) {
                                // Only this code passes the server's own error code and message
                                // through.
                                if (callback != null) {
                                    callback.doFailure(taskId, response.errorCode, response.errorMsg);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.doFailure(taskId, 0, "网络繁忙，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * Refuses when offline, not logged in locally with a phone, or the account is abnormal. A null
     * cache starts a background load and refuses this attempt, so the caller must retry after it
     * finishes. An empty cache refuses without loading.
     */
    private boolean canStartTask(int taskID) {
        if (!AppUtil.isNetworkAvailable()) {
            return false;
        }

        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()) || !Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
            return false;
        }

        if (AppUtil.isAccountAbnormal()) {
            return false;
        }

        // Past this check the list is non-empty, so task 18 is always accepted on the loop's first
        // entry.
        if (taskList != null) {
            if (taskList.isEmpty()) {
                return false;
            }
        } else {
            loadTaskList(null);
            return false;
        }

        boolean ret = false;

        for (SingleTaskData data : taskList) {
            //任务18始终允许开始
            if (taskID == 18) {
                ret = true;
                break;
            }
            // Any unfinished entry with this id allows the start, even if another entry with the
            // same id is finished.
            if (data.taskId == taskID) {
                if (!data.hasFinished()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Drops the cache and recorded user without loading; loading and the queued callbacks are left
     * as they are. The next canStartTask or requestGoldTip triggers the load.
     */
    public void clearTaskCache() {
        taskList = null;
        currentUserId = null;
    }

    /**
     * Because currentUserId is cleared first, this load is never merged into one already running;
     * it always sends its own request when online.
     */
    public void reset() {
        taskList = null;
        currentUserId = null;
        loadTaskList(null);
    }

    /**
     * Holds a single pending tip request, weakly; a second call made before the load finishes
     * replaces the first.
     */
    private WeakReference<GoldCallBack> goldCallBack;

    /**
     * 获取任务文案提示
     *
     * @param callback
     */
    public void requestGoldTip(GoldCallBack callback) {

        // An abnormal account gets no callback at all, not even a zero tip.
        if (AppUtil.isAccountAbnormal()) {
            return;
        }

        int tipGold = 0;
        if (taskList != null) {
            if (taskList.isEmpty()) {
                return;
            }
        } else {
            goldCallBack = new WeakReference<>(callback);
            loadTaskList(null);
            return;
        }

        int bonusGold = 0;

        // Example: unfinished tasks 1 (10 gold) and 3 (20 gold), plus task 4 with 5 gold, give 10
        // + 20 + 5 = 35. Tasks with id 0 are never counted. Task 4's gold is taken whether or not
        // it is finished.
        for (SingleTaskData data : taskList) {
            if (!data.hasFinished()) {
                if (data.taskId != 0 && data.taskId != TASK_ID_GOLD_BONUS) {
                    tipGold += data.taskGold;
                }
            }

            if (data.taskId == TASK_ID_GOLD_BONUS) {
                bonusGold = data.taskGold;
            }
        }

        // The bonus is added only when some ordinary gold is still open, so a user with every
        // ordinary task finished sees 0.
        if (tipGold > 0) {
            tipGold = tipGold + bonusGold;
        }

        if (callback != null) {
            callback.showGoldTip(tipGold);
        }
    }

    /**
     * Persists the id through AppUtil and sets taskStatus to 1 on the first cached entry with that
     * id. A null or empty cache is left alone.
     */
    private void markTaskFinished(int task_id) {
        AppUtil.saveFinishedTask(task_id);

        if (taskList != null && !taskList.isEmpty()) {
            for (SingleTaskData data : taskList) {
                if (data.taskId == task_id) {
                    data.taskStatus = 1;
                    break;
                }
            }
        }
    }

    /**
     * 根据taskId 获取任务集合中具体某个任务的数据
     */
    public SingleTaskData getTask(int taskId) {

        // Returns null both when nothing is cached and when no entry matches. A match is the
        // cached object itself, so changing it changes what canStartTask and requestGoldTip see.
        if (taskList == null) {
            return null;
        }

        SingleTaskData singleTaskData = null;

        for (SingleTaskData data : taskList) {
            if (data.taskId == taskId) {
                singleTaskData = data;
                break;
            }
        }

        return singleTaskData;
    }

    /**
     * Result listener for queryInviteFriends.
     */
    public interface XqInviteFriendsCallback {
        void onSuccess();

        void onError(Throwable e);

    }

    /**
     * Result listener for queryGaoeData; onSuccess carries the two password flags.
     */
    public interface XqGaoeDataCallback {
        void onSuccess(boolean hasFacePwd, boolean hasGesturePwd);

        void onError(Throwable e);
    }

    /**
     * Calls onError for a null context, no network, or a user not logged in locally with a phone.
     * When every check passes, the callback is not called.
     */
    private void checkInviteFriends(Context context, XqInviteFriendsCallback callback) {

        if (context == null || !AppUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(new Throwable("Invalid param"));
            }
            return;
        }

        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()) || !Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
            if (callback != null) {
                callback.onError(new Throwable("Not login"));
            }
        }
    }

    /**
     * Moves the check onto the main thread, posting it when called from another thread, so the
     * callback always runs there.
     */
    public void queryInviteFriends(final Context context, final XqInviteFriendsCallback callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    checkInviteFriends(context, callback);
                }
            });
        } else {
            checkInviteFriends(context, callback);
        }
    }

    /**
     * Calls onError when offline or when the user is not logged in locally with a phone. Otherwise
     * it returns without calling the callback.
     */
    private void checkGaoeData(Context context, XqGaoeDataCallback callback) {
        if (!AppUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(new Throwable());
            }
            return;
        }

        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()) || !Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
            if (callback != null) {
                callback.onError(new Throwable("Not login by phone"));
            }
            return;
        }
    }

    /**
     * Same main-thread hand-off as queryInviteFriends.
     */
    public void queryGaoeData(final Context context, final XqGaoeDataCallback callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    checkGaoeData(context, callback);
                }
            });
        } else {
            checkGaoeData(context, callback);
        }
    }
}
