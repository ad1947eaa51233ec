package com.app.cache;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.ui.infostream.data.http.InfoStreamListResponse;
import com.melrevik.ui.infostream.data.http.InfoStreamPageCall;
import com.melrevik.ui.infostream.data.http.InfoStreamResponse;
import com.melrevik.ui.infostream.data.http.InfoStreamTApier;
import com.melrevik.ui.infostream.model.AccessTokenModel;
import com.melrevik.ui.infostream.model.FilterWordsModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.util.SharedPrefsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

/**
 * The news feed of one channel (list, token, click and dislike reports) over the feed server,
 * with the paging marks of the channel kept in the default preferences.
 */
public class InfoStreamApi {

    private static final String TAG = "InfoStreamApi";

    private static final String HOST = "https://news-api.example";
    private static final String URL_ACCESS_TOKEN = HOST + "/open/access_token";
    private static final String URL_STREAM = HOST + "/open/stream";
    private static final String URL_CLICK = HOST + "/open/log/click";
    private static final String URL_DISLIKE = HOST + "/open/dislike";

    private final String channelName;
    private final int tabIndex;
    private String localChannel;

    public InfoStreamApi(String channelName, int tabIndex) {
        this.channelName = channelName;
        this.tabIndex = tabIndex;
    }

    public void setLocalChannel(String localChannel) {
        this.localChannel = localChannel;
    }

    /**
     * Loads news newer than the saved head mark (refresh) or older than the saved tail mark.
     * A reset loads the newest news, whatever the marks say.
     */
    public Observable<InfoStreamListResponse<InfoStreamModel>> loadInfoStreamList(final boolean refresh,
                                                                                   final boolean resetRefresh) {
        return Observable.create(new Observable.OnSubscribe<InfoStreamListResponse<InfoStreamModel>>() {
            @Override
            public void call(final Subscriber<? super InfoStreamListResponse<InfoStreamModel>> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("category", channelName);
                if (!TextUtils.isEmpty(localChannel)) {
                    params.put("city", localChannel);
                }
                InfoStreamPageCall<InfoStreamModel> call = InfoStreamTApier.get().getInfoStreamList(URL_STREAM, params);
                Callback<InfoStreamListResponse<InfoStreamModel>> callback = new Callback<InfoStreamListResponse<InfoStreamModel>>() {
                    @Override
                    public void onResponse(Call<InfoStreamListResponse<InfoStreamModel>> call,
                                           InfoStreamListResponse<InfoStreamModel> response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<InfoStreamListResponse<InfoStreamModel>> call, Throwable t) {
                        subscriber.onError(t);
                    }
                };
                if (resetRefresh) {
                    call.refresh(0, callback);
                } else if (refresh) {
                    call.refresh(SharedPrefsUtils.getDefaultValue(key("last"), 0L), callback);
                } else {
                    call.next(SharedPrefsUtils.getDefaultValue(key("tail"), 0L), callback);
                }
            }
        });
    }

    public void saveBehotTimes(long lastBehotTime, long tailBehotTime) {
        SharedPrefsUtils.applyDefaultValue(key("last"), lastBehotTime);
        SharedPrefsUtils.applyDefaultValue(key("tail"), tailBehotTime);
    }

    /**
     * Asks for a new token; emits null when the server refuses.
     */
    public Observable<AccessTokenModel> refreshAccessToken() {
        return Observable.fromCallable(new Callable<AccessTokenModel>() {
            @Override
            public AccessTokenModel call() throws Exception {
                InfoStreamResponse<AccessTokenModel> response = InfoStreamTApier.get()
                        .refreshAccessToken(URL_ACCESS_TOKEN, SignUtils.buildRequestParams(false)).execute();
                return response != null && response.responseOK() ? response.data : null;
            }
        });
    }

    public void reportInfoStreamClick(long groupId, String type, long refer) {
        Map<String, String> params = SignUtils.buildRequestParams(true);
        params.put("group_id", String.valueOf(groupId));
        params.put("type", type);
        params.put("refer", String.valueOf(refer));
        params.put("category", channelName);
        InfoStreamTApier.get().reportInfoStreamClick(URL_CLICK, params).enqueue(new LogCallback());
    }

    /**
     * Sends the item and the filter words the user picked as the reason.
     */
    public void reportDislikeItem(long groupId, long itemId, List<FilterWordsModel> filterWords) {
        JsonObject body = new JsonObject();
        body.addProperty("group_id", groupId);
        body.addProperty("item_id", itemId);
        JsonArray words = new JsonArray();
        if (filterWords != null) {
            for (FilterWordsModel word : filterWords) {
                if (word != null && word.is_selected) {
                    words.add(word.id);
                }
            }
        }
        body.add("filter_words", words);
        for (Map.Entry<String, String> entry : SignUtils.buildRequestParams(true).entrySet()) {
            body.addProperty(entry.getKey(), entry.getValue());
        }
        InfoStreamTApier.get().reportDislikeModel(URL_DISLIKE, body.toString()).enqueue(new LogCallback());
    }

    private String key(String mark) {
        return "info_stream_behot_" + mark + "_" + channelName + "_" + tabIndex;
    }

    /** Reports are not retried; the result is only logged. */
    private static class LogCallback implements Callback<String> {
        @Override
        public void onResponse(Call<String> call, String response) {
            Logger3.d(TAG, response);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Logger3.d(TAG, t);
        }
    }
}
