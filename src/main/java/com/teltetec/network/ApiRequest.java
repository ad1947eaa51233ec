package com.teltetec.network;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.teltetec.common.AppConstants;
import com.teltetec.common.UserSession;
import com.teltetec.utils.EncryptUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.PackageUtils2;

import org.json.JSONObject;

/**
 * The news servers' requests. Each sends one form parameter "data": the encoded json body, which
 * holds the common fields of createJsonBody plus the request's own.
 */
public class ApiRequest {
    public static final String KEY_PASS_ID = "passId";
    public static final String KEY_TASK_KEY = "taskKey";
    public static final String KEY_MEDIA_ID = "mediaId";
    public static final String PARAM_SOURCE = "source";

    public static final String URL_TASK_LIST = "https://news-api.example/v1/apiTask/getTaskList";
    public static final String URL_SDK_CHOOSE = "https://news-api.example/v1/apiNews/getSdkChoose";
    public static final String URL_READ_GUIDE_PUSH = "https://news-api.example/v1/apiNews/getReadGuidePush";
    public static final String URL_CHANNEL_LIST = "https://api.example/v1/apiNews/getChannelList";
    public static final String URL_CONFIG = "https://api.example/v1/apiNews/getConfig";
    public static final String URL_SEARCH_NEWS = "https://api.example/v1/apiNews/getSearchNews";
    public static final String URL_RELATED_LIST = "https://api.example/v1/apiNews/getRelatedList";
    public static final String URL_DOWNLOAD_RULE = "https://api.example/v1/apiNews/getDownloadRule";

    public static HttpParams createParams() {
        return new HttpParams();
    }

    public static HttpParams getParams() {
        return createParams();
    }

    /**
     * The fields every request carries: the host's app key, channel and name, versions, the
     * install's uid and the logged-in pass id.
     */
    public static JSONObject createJsonBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("appKey", AppConstants.logLevel);
            json.put("channel", AppConstants.userAgent == null ? "" : AppConstants.userAgent);
            json.put("hostAppName", AppConstants.hostAppName == null ? "" : AppConstants.hostAppName);
            json.put("appVersion", PackageUtils2.getVersionName());
            json.put("sdkVersion", "2.3.6");
            json.put("os", "android");
            json.put("uid", EventTracker.getUid());
            json.put(KEY_PASS_ID, UserSession.getInstance().getPassId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject createJsonObject() {
        return createJsonBody();
    }

    public static JSONObject getJsonBody() {
        return createJsonBody();
    }

    public static JSONObject createBaseJson() {
        return createJsonBody();
    }

    /**
     * The task list; the caller has put the encoded body into params.
     */
    public static <T> void send(HttpParams params, AbsCallback<T> callback) {
        HttpClient2.post(URL_TASK_LIST, params, callback);
    }

    /**
     * Which news SDK serves a media id; the caller has put the encoded body into params.
     */
    public static <T> void fetchSdkChoose(HttpParams params, AbsCallback<T> callback) {
        HttpClient2.post(URL_SDK_CHOOSE, params, callback);
    }

    /**
     * The read-guide push shown in the host; the caller has put the encoded body into params.
     */
    public static <T> void fetchReadGuidePush(HttpParams params, AbsCallback<T> callback) {
        HttpClient2.post(URL_READ_GUIDE_PUSH, params, callback);
    }

    public static <T> void fetchChannelList(String mediaId, AbsCallback<T> callback) {
        JSONObject json = createJsonBody();
        put(json, KEY_MEDIA_ID, mediaId);
        HttpClient2.post(URL_CHANNEL_LIST, encode(json), callback);
    }

    public static <T> void fetchConfig(AbsCallback<T> callback) {
        HttpClient2.post(URL_CONFIG, encode(createJsonBody()), callback);
    }

    public static <T> void fetchSearchNews(String nextId, String keyword, AbsCallback<T> callback) {
        JSONObject json = createJsonBody();
        put(json, "nextId", nextId);
        put(json, "keyword", keyword);
        HttpClient2.post(URL_SEARCH_NEWS, encode(json), callback);
    }

    public static <T> void getRelatedList(String newsId, String gps, String callbackPara, AbsCallback<T> callback) {
        JSONObject json = createJsonBody();
        put(json, "newsId", newsId);
        put(json, "gps", gps);
        put(json, "callbackPara", callbackPara);
        HttpClient2.post(URL_RELATED_LIST, encode(json), callback);
    }

    /**
     * One page of a channel's news list, from the list url the channel names.
     */
    public static <T> void request(String channelId, String url, String channelType, int page, int requestCount,
                                   int atype, String passBack, String callbackPara, AbsCallback<T> callback) {
        JSONObject json = createJsonBody();
        put(json, KEY_MEDIA_ID, channelId);
        put(json, "channelType", channelType);
        put(json, "page", page);
        put(json, "requestCount", requestCount);
        put(json, "atype", atype);
        put(json, "passBack", passBack);
        put(json, "callbackPara", callbackPara);
        HttpClient2.post(url, encode(json), callback);
    }

    /**
     * A full url is requested as it is (a channel's own list); anything else is the guide token of
     * the download-rule request.
     */
    public static <T> void request(String urlOrToken, AbsCallback<T> callback) {
        if (urlOrToken != null && (urlOrToken.startsWith("http://") || urlOrToken.startsWith("https://"))) {
            HttpClient2.post(urlOrToken, encode(createJsonBody()), callback);
            return;
        }
        JSONObject json = createJsonBody();
        put(json, "token", urlOrToken);
        HttpClient2.post(URL_DOWNLOAD_RULE, encode(json), callback);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static HttpParams encode(JSONObject json) {
        HttpParams params = createParams();
        String data = EncryptUtils.encrypt(json.toString());
        if (!TextUtils.isEmpty(data)) {
            params.put("data", data);
        }
        return params;
    }
}
