/*
 * Decides when a reading-task completion request is sent for a detail page opened from a URL.
 * scheduleRead records the URL, page and start time and posts a message delayed by 3 seconds.
 * onReadDistance posts an immediate message once the reader has scrolled 800 or more. The two
 * message handlers call startRequest only when both the 3-second delay has passed and the distance
 * threshold has been reached. startRequest sets a requesting flag that DoTaskCallback clears in
 * onFinish, and no new request starts while it is set.
 */
package com.teltetec.task.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.UserSession;
import com.teltetec.log.NewsLog;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.DoTaskParams;
import com.teltetec.task.bean.dotask.TaskUrlParam;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TaskReporter;

import java.lang.ref.WeakReference;

public class ReadPushTaskManager {

    /**
     * Posted 3 seconds after scheduleRead; when it arrives, the request is sent only if the
     * distance threshold was already reached.
     */
    private static final int MSG_STOP_LISTENING_IDLE = 20001;
    /**
     * Sent as soon as the distance threshold is crossed; when it arrives, the request is sent only
     * if at least 3 seconds have passed since startTime.
     */
    private static final int MSG_START_CHECK_IDLE = 20002;
    private static final long DELAY_RECEIVE_REDPACKET = 3 * 1000L;

    private static ReadPushTaskManager instance;
    private WeakReference<BaseNewsDetailFragment> detailRef;
    /**
     * Read percentage relative to one screen height; only updateProgress raises it and resetState
     * zeroes it, and it is sent inside DoTaskParams.
     */
    private int progress;
    private long startTime;
    /**
     * True from startRequest until DoTaskCallback.onFinish; while it is set, scheduleRead and
     * startRequest return at once, and resetState leaves it untouched.
     */
    private boolean requesting;
    private String url;
    private boolean readThresholdReached;
    /**
     * Starts at 2 and becomes 1 as soon as updateProgress runs for a live page; it is sent to the
     * server as the task type.
     */
    private int taskType = 2;
    /**
     * Screen height from ScreenUtils, used as the denominator in updateProgress; if it is not
     * positive, progress stays 0.
     */
    private float screenScale;
    /**
     * Bound to the main looper, so both message handlers, and any startRequest they trigger, run
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_STOP_LISTENING_IDLE) {
                onDelayElapsed();
            } else if (msg.what == MSG_START_CHECK_IDLE) {
                checkReadElapsed();
            }
        }
    };

    private ReadPushTaskManager() {
        screenScale = ScreenUtils.getScreenHeight(StarNewsSdk.getContext());
    }

    /**
     * Double-checked lazy creation; the lock object is the TaskDispatcher class, the same one
     * TaskDispatcher.getInstance locks on.
     */
    public static ReadPushTaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new ReadPushTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置发送任务的状态
     */
    private void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    private boolean isCurrentDetail(BaseNewsDetailFragment fragment) {
        return fragment != null && fragment == getDetailFragment();
    }

    private BaseNewsDetailFragment getDetailFragment() {
        if (detailRef != null) {
            return detailRef.get();
        } else {
            return null;
        }
    }

    /**
     * Status 2 is what DoTaskCallback.onSuccess sets when the server returns freeze 2; while the
     * status stays 2, isReadTaskAvailable is false and nothing is scheduled or sent.
     */
    private boolean isStateIdle() {
        return TaskListManager.getInstance().getStatusValue() == 2;
    }

    private boolean isReadTaskAvailable() {
        if (!isFeatureEnabled()) {
            return false;
        }
        return !isStateIdle();
    }

    /**
     * Alive means the weakly held fragment still exists and is added, and its activity is present
     * and not finishing; updateProgress, onReadDistance and both message handlers check this
     * first.
     */
    private boolean isFragmentAlive() {
        BaseNewsDetailFragment fragment = getDetailFragment();
        if (fragment != null && fragment.isAdded()) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    private void startRequest() {
        if (isRequesting()) {
            return;
        }
        if (!isReadTaskAvailable()) {
            return;
        }
        BaseNewsDetailFragment fragment = getDetailFragment();
        if (fragment == null) {
            return;
        }
        // The flag is set before the network check so that a second trigger cannot start a
        // parallel request. When offline, the flag is cleared at once and nothing is sent, and no
        // later message retries for this page.
        setRequesting(true);
        if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            TaskUrlParam urlParam = new TaskUrlParam(url);
            // Start time is sent in whole seconds, e.g. a startTime of 12345 ms becomes 12.
            DoTaskParams doTaskParams = new DoTaskParams(startTime / 1000L, taskType, progress);
            FinishTaskRequest.finishTask(urlParam, new DoTaskCallback(fragment, doTaskParams));
        } else {
            setRequesting(false);
        }
    }

    private boolean isFeatureEnabled() {
        return UserSession.getInstance().isLoggedIn();
    }

    private boolean isRequesting() {
        return requesting;
    }

    private void onDelayElapsed() {
        if (!isFragmentAlive()) {
            return;
        }
        // Covers the threshold being crossed before the delay ends: if it is crossed at 1 s, the
        // check message at 1 s finds only 1000 ms elapsed, and this delayed message at 3 s sends
        // the request.
        if (readThresholdReached) {
            startRequest();
        }
    }

    private void checkReadElapsed() {
        if (!isFragmentAlive()) {
            return;
        }
        // Covers the threshold being crossed after the delay: if it is crossed at 5 s, elapsed is
        // 5000 ≥ 3000 and the request goes out now, while the message at 3 s had found
        // readThresholdReached still false.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= DELAY_RECEIVE_REDPACKET) {
            startRequest();
        }
    }

    /**
     * Clears all per-page state, including the weak page reference, but not the requesting flag or
     * pending messages; scheduleRead removes those messages itself right after calling this.
     */
    private void resetState() {
        url = "";
        progress = 0;
        taskType = 2;
        startTime = 0L;
        readThresholdReached = false;
        detailRef = null;
    }

    public void updateProgress(int progressPx) {
        if (!isFragmentAlive()) {
            return;
        }
        taskType = 1;
        if (screenScale > 0) {
            // Converts scrolled pixels into a percentage of one screen height, e.g. 1200 px on a
            // 2400 px screen gives 50; values above 100 are possible when more than one screen is
            // scrolled.
            int progress = (int) ((progressPx / screenScale) * 100);
            // Keeps the maximum, so scrolling back up never lowers the reported progress.
            if (this.progress < progress) {
                this.progress = progress;
            }
        }
    }

    public void onReadDistance(BaseNewsDetailFragment fragment, int distance) {
        if (handler == null) {
            return;
        }
        // Ignores reports from any fragment other than the one passed to the latest scheduleRead.
        if (!isCurrentDetail(fragment)) {
            return;
        }
        if (!isFragmentAlive()) {
            return;
        }
        // Fires once per scheduled page, because readThresholdReached stays true until resetState;
        // removing the message before sending keeps at most one check pending.
        if (!readThresholdReached) {
            if (distance >= 800) {
                handler.removeMessages(MSG_START_CHECK_IDLE);
                handler.sendEmptyMessage(MSG_START_CHECK_IDLE);
                readThresholdReached = true;
            }
        }
    }

    public void scheduleRead(String url, BaseNewsDetailFragment fragment) {
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!URLUtil.isValidUrl(url)) {
            return;
        }
        // Scheduling is skipped when offline, while a request is still in flight, when the user is
        // logged out, or when the status is 2.
        if (!NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        if (!isReadTaskAvailable()) {
            return;
        }
        if (handler == null) {
            return;
        }
        // Resetting state and removing both message types before storing the new values discards
        // timers left from a previous page, so they cannot fire for this one.
        resetState();
        handler.removeMessages(MSG_STOP_LISTENING_IDLE);
        handler.removeMessages(MSG_START_CHECK_IDLE);
        this.url = url;
        detailRef = new WeakReference<>(fragment);
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_STOP_LISTENING_IDLE, DELAY_RECEIVE_REDPACKET);
    }

    /**
     * Handles the finish-task response; it holds the page weakly so that a pending request does
     * not keep a closed page alive, and keeps the request parameters to upload on success.
     */
    public static class DoTaskCallback extends JsonResponseCallback<DoTaskBean> {
        private WeakReference<BaseNewsDetailFragment> fragmentRef;
        private JsonConvertible taskRequest;

        public DoTaskCallback(BaseNewsDetailFragment fragment, JsonConvertible taskRequest) {
            fragmentRef = new WeakReference<>(fragment);
            this.taskRequest = taskRequest;
        }

        /**
         * Uses the same liveness rule as isFragmentAlive, but applies it to the page captured when
         * the request was made.
         */
        private BaseNewsDetailFragment getAliveDetail() {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    return fragment;
                }
            }
            return null;
        }

        @Override
        public void onError(Response<DoTaskBean> response) {
            super.onError(response);
            if (response != null && response.getException() != null) {
                EventTracker.reportError("https://api.example/v1/apiTask/finishTask", response.getException());
            }
            EventTracker.reportEvent(new String[]{"task_readtuisong_error", "on_error"});
            Context context =  StarNewsSdk.getContext();
            if (context != null) {
                Toast.makeText(context, ResourceUtils.getString(R.string
                        .news2345_network_fail_receive_fail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            //将任务状态恢复成可再次发送
            ReadPushTaskManager.getInstance().setRequesting(false);
        }

        @Override
        public void onSuccess(Response<DoTaskBean> response) {
            super.onSuccess(response);
            if (response == null) {
                return;
            }
            DoTaskBean doTaskBean = response.body();
            if (doTaskBean == null) {
                return;
            }
            boolean closeTaskView = false;
            // A freeze value of 2 takes precedence over subCode: the status is set to 2, which
            // blocks later read tasks, and no reward handling runs.
            if (doTaskBean.doTaskDataModel != null
                    && doTaskBean.doTaskDataModel.freeze == 2) {
                closeTaskView = true;
            }
            if (closeTaskView) {
                TaskListManager.getInstance().setStatusValue(2);
            } else {
                // subCode 10000 is the only value treated as success; any other code is reported
                // as an error event carrying that code.
                if (doTaskBean.subCode == 10000) {
                    RewardUtils.uploadTaskBean(taskRequest);
                    // Reward tips appear only if the original page is still alive, while the
                    // upload and reporting happen either way.
                    BaseNewsDetailFragment fragment = getAliveDetail();
                    TaskReporter.reportTaskFinish("readtuisong");
                    EventTracker.reportEvent(new String[]{"task_finish", "readtuisong"});
                    if (fragment != null) {
                        if (doTaskBean.doTaskDataModel != null) {
                            ListRedPacketManager.showRedPacketTaskTips(fragment.getRootView(), doTaskBean
                                            .doTaskDataModel,
                                    ResourceUtils.getString(R.string.news2345_push_news_do_dask_success_dialog_title));
                        }
                    }
                    // isGetNew 1 triggers a refresh of the task list.
                    if (doTaskBean.doTaskDataModel != null && doTaskBean.doTaskDataModel.isGetNew == 1) {
                        FetchTaskListRequest.fetchTaskListIfOnline();
                        NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--" + "PUshNewsTask");
                    }
                } else {
                    EventTracker.reportEvent(new String[]{"task_readtuisong_error", "" + doTaskBean.subCode});
                }
            }
        }
    }
}
