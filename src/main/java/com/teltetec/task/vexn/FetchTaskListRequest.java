/*
 * Fetches the task list from the server and, on success, publishes it to the task managers. Both
 * public entry points build the same encrypted body (pass id plus a timestamp in seconds), and
 * both record an offline failure in TaskListManager through setResetRefresh(true) and return
 * without a request. Otherwise they send through ApiRequest with TaskListCallback. That callback
 * stores a validated TaskBean and then notifies the red-packet observers, the progress notifier
 * and the task dispatcher, in that order.
 */
package com.teltetec.task.vexn;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.UserSession;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.log.NewsLog;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.tasklist.TaskBean;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.ProgressNotifier;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.utils.EncryptUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;

import org.json.JSONObject;

public class FetchTaskListRequest {

    /**
     * Marks the manager as fetching before sending. The failure flag is left as it was until the
     * callback reports an error.
     */
    public static void fetchTaskList() {

        NewsLog.error("TaskListUpdate", "fetchTaskList");
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            // The timestamp is in whole seconds, so 1234567 ms is sent as "1234".
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            //ignored
        }


        if (json != null){
            // The body is serialised and encrypted here, so every field must be put into the JSON
            // before this line.
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
        }
        // network not available
        if (!NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            TaskListManager.getInstance().setResetRefresh(true); // set fetch failed
            return;
        }

        TaskListManager.getInstance().startFetching();
        ApiRequest.send(httpParams, new TaskListCallback());
    }

    /**
     * Differs from fetchTaskList in that it clears the failure flag before sending and does not
     * call startFetching.
     */
    public static void fetchTaskListIfOnline() {
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            //ignored
        }
        if (json != null){
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
        }
        // network not available
        if (!NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            TaskListManager.getInstance().setResetRefresh(true); // set fetch failed
            return;
        }
        TaskListManager.getInstance().setResetRefresh(false); // clear fetch failed while network available
        ApiRequest.send(httpParams, new TaskListCallback());
    }

    /**
     * Converts the response into a TaskBean and routes the outcome back into TaskListManager and
     * the observers.
     */
    private static class TaskListCallback extends JsonResponseCallback<TaskBean> {

        @Override
        public void onError(Response<TaskBean> response) {
            super.onError(response);
            NewsLog.error("TaskListUpdate", "onError");
            EventTracker.trackEvent("task_list_fail");
            // Flags the fetch as failed so that a later refresh knows to retry.
            TaskListManager.getInstance().setResetRefresh(true);

            if (response != null && response.getException() != null) {
                EventTracker.trackError("https://news-api.example/v1/apiTask/getTaskList", response.getException());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }


        @Override
        public void onSuccess(Response<TaskBean> response) {
            super.onSuccess(response);
            NewsLog.error("TaskListUpdate", "onSuccess");
            // A null response is counted as a failure, but unlike onError it leaves the
            // reset-refresh flag untouched.
            if (response == null) {
                EventTracker.trackEvent("deve_task_list_fail_no_response");
                EventTracker.trackEvent("task_list_fail");
                return;
            }
            // The last-fetch time is saved before validation, so a fetch whose body fails the
            // check still counts as a fetch.
            PrefsHelper.setLong("sp_fetch_task_list", System.currentTimeMillis());

            TaskBean taskBean = response.body();
            if (TaskListManager.getInstance().validateTaskBean(taskBean)) {
                // The bean is stored before any observer is notified, so listeners that read
                // TaskListManager see the new list.
                TaskListManager.getInstance().setTaskBean(taskBean);
                ListRedPacketManager.getInstance().notifyChannelObserver(1, "");
                ListRedPacketManager.getInstance().notifyFragmentObserver(1, "");
                ProgressNotifier.getInstance().notifyProgress(1);
                TaskDispatcher.getInstance().onTaskListRefreshed();
            } else {
                EventTracker.trackEvent("deve_task_list_fail_checkfail");
                EventTracker.trackEvent("task_list_fail");

            }
        }
    }
}
