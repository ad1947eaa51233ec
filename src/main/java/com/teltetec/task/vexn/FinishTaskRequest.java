/*
 * Reports task completions to the finish-task endpoint, with one public method per fixed task id.
 * Each method returns silently when its callback, or its required param, is null. It then asks
 * TaskListManager to refresh if needed and builds a JSON body with the pass id and a timestamp in
 * seconds. attachTaskAction adds the task id, the action payload, client info and the list
 * version, and the body is then encrypted into the "data" param. The request is posted through
 * HttpClient2, using a timeout looked up by the same task id.
 */
package com.teltetec.task.vexn;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.teltetec.common.UserSession;
import com.teltetec.network.ApiRequest;
import com.teltetec.network.HttpClient2;
import com.teltetec.log.NewsLog;
import com.teltetec.news.list.support.ConfigManager;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.task.bean.dotask.RemainTimeParam;
import com.teltetec.task.bean.dotask.SearchParam;
import com.teltetec.task.bean.dotask.SearchScrollParam;
import com.teltetec.task.bean.dotask.TaskUrlParam;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.utils.EncryptUtils;
import com.teltetec.utils.EventTracker;

import org.json.JSONObject;

public class FinishTaskRequest {


    /**
     * Reports task id 5 with the URL param as the action. Unlike the other methods, it sends no
     * task key.
     */
    public static void finishTask(TaskUrlParam param, AbsCallback callback) {
        if (param == null || callback == null) {
            return;
        }
        // Runs before the request is built. The versionNum read later in attachTaskAction comes
        // from TaskListManager at that moment.
        TaskListManager.getInstance().refreshIfNeeded();
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            // Must run before encryption, because the encrypted string is a snapshot of the JSON
            // at that point.
            attachTaskAction(json, 5, param);
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
        }
        HttpClient2.post("https://news-api.example/v1/apiTask/finishTask", httpParams, callback, ConfigManager.getInstance().getTimeOutByTaskId(5));
    }

    /**
     * Reports task id 7 with no action payload, so the action sent is an empty object. A null key
     * is passed through to the params unchecked.
     */
    public static void finishTaskWithData(String key, AbsCallback callback) {
        if (callback == null) {
            return;
        }
        TaskListManager.getInstance().refreshIfNeeded();
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            attachTaskAction(json, 7, null);
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
            // The task key travels as its own plain param beside the encrypted "data", not inside
            // it.
            httpParams.put(ApiRequest.KEY_TASK_KEY, key);
        }
        HttpClient2.post("https://news-api.example/v1/apiTask/finishTask", httpParams, callback, ConfigManager.getInstance().getTimeOutByTaskId(7));
    }

    /**
     * Reports task id 2, with the remaining-time param serialised as the action.
     */
    public static void finishTaskWithInfo(String key, RemainTimeParam param, AbsCallback callback) {
        if (param == null || callback == null) {
            return;
        }
        TaskListManager.getInstance().refreshIfNeeded();
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            attachTaskAction(json, 2, param);
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
            httpParams.put(ApiRequest.KEY_TASK_KEY, key);
        }
        HttpClient2.post("https://news-api.example/v1/apiTask/finishTask", httpParams, callback, ConfigManager.getInstance().getTimeOutByTaskId(2));
    }

    /**
     * Reports task id 3, with the search param serialised as the action.
     */
    public static void finishTaskWithReward(String key, SearchParam param, AbsCallback callback) {
        if (param == null || callback == null) {
            return;
        }
        TaskListManager.getInstance().refreshIfNeeded();
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            attachTaskAction(json, 3, param);
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
            httpParams.put(ApiRequest.KEY_TASK_KEY, key);
        }
        HttpClient2.post("https://news-api.example/v1/apiTask/finishTask", httpParams, callback, ConfigManager.getInstance().getTimeOutByTaskId(3));
    }

    /**
     * Reports task id 1, with the search-scroll param serialised as the action.
     */
    public static void finishTaskWithDetail(String key, SearchScrollParam param, AbsCallback callback) {
        if (param == null || callback == null) {
            return;
        }
        TaskListManager.getInstance().refreshIfNeeded();
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            attachTaskAction(json, 1, param);
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
            httpParams.put(ApiRequest.KEY_TASK_KEY, key);
        }
        HttpClient2.post("https://news-api.example/v1/apiTask/finishTask", httpParams, callback, ConfigManager.getInstance().getTimeOutByTaskId(1));
    }

    /**
     * Adds the shared task fields to an existing body. A null body supplies an empty action
     * object, so "action" is always present whenever json is non-null. An exception while putting
     * fields is printed, and whatever fields were already written are kept.
     */
    private static void attachTaskAction(JSONObject json, int taskId, JsonConvertible body) {
        JSONObject action = new JSONObject();
        if (json == null) {
            return;
        }
        if (body != null) {
            action = body.transToJsonObject();
        }
        try {
            json.put("taskId", taskId);
            json.put("action", action);
            json.put("client", EventTracker.getClientInfo());
            int num = TaskListManager.getInstance().getVersionNum();
            NewsLog.error("TaskListUpdate", "taskId="+taskId+"  versionNum="+num);
            // A negative version number is left out of the request entirely. For example, -1 sends
            // no versionNum key, while 0 sends versionNum 0.
            if (num >= 0){
                json.put("versionNum", num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports task id 4 with only the task key and an empty action object.
     */
    public static void finishTaskWithKey(String key, AbsCallback callback) {
        if (callback == null) {
            return;
        }
        TaskListManager.getInstance().refreshIfNeeded();
        HttpParams httpParams = ApiRequest.createParams();
        JSONObject json = ApiRequest.createJsonBody();
        try {
            json.put(ApiRequest.KEY_PASS_ID, UserSession.getInstance().getPassId());
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            attachTaskAction(json, 4, null);
            httpParams.put("data", EncryptUtils.encrypt(json.toString()));
            httpParams.put(ApiRequest.KEY_TASK_KEY, key);
        }
        HttpClient2.post("https://news-api.example/v1/apiTask/finishTask", httpParams, callback, ConfigManager.getInstance().getTimeOutByTaskId(4));
    }
}
