/*
 * Batches read-article ids and posts them together to READ_ARTICLE_URL. schedule adds the entry's
 * articleId to a shared static list and, if no flush is pending, posts an isFlush entry one second
 * later. That flush entry skips schedule, and its send turns every collected id into one JSON
 * array under "articleId".
 */
package com.melrevik.os.xlog;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadArticleLog extends BaseLog {
    public static final String READ_ARTICLE_URL = "/index.php?c=apiGameStrategy&d=reportReadedArticle";
    /**
     * Static state shared by all instances: isSending is true while a delayed flush is pending, so
     * ids added during that second join the same request.
     */
    public static boolean isSending = false;
    private static List<String> articleIds = new ArrayList<>();
    public String articleId;
    public boolean isFlush = false;

    @Override
    public void schedule(Handler handler) {
        if (isFlush || TextUtils.isEmpty(articleId) || handler == null) {
            return;
        }
        articleIds.add(articleId);
        if (!isSending) {
            isSending = true;

            ReadArticleLog readArticleLog = new ReadArticleLog();
            readArticleLog.url = READ_ARTICLE_URL;
            readArticleLog.isFlush = true;
            Message message = handler.obtainMessage();
            message.obj = readArticleLog;
            handler.sendMessageDelayed(message, 1 * 1000L);
        }
    }

    @Override
    public void send(@NonNull LogView logView) {
        if (!isFlush || logView == null) {
            return;
        }
        Map<String, String> urlParams = getParams();
        // Cleared after getParams has drained the list, so the next id starts a fresh one-second
        // batch.
        isSending = false;
        logView.sendReportData(url, urlParams, params, useHeaders, requestType, callback);
    }

    @Override
    public Map<String, String> getParams() {
        postParams.clear();
        String[] ids = collectArticleIds();
        Gson gson = new Gson();
        // Example: ids a and b queued within the same second become the single param
        // articleId=["a","b"].
        String articleIds = gson.toJson(ids);
        postParams.put("articleId", articleIds);
        return postParams;
    }

    private String[] collectArticleIds() {
        int size = articleIds.size();
        if (size == 0) {
            return null;
        }
        String[] ids = new String[size];
        articleIds.toArray(ids);
        articleIds.clear();
        return ids;
    }

}
