package com.teltetec.news.detailpage.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.teltetec.news.list.bean.news.NewsListDataModel;

/**
 * JavaScript interface of a module (topic) page: a news tapped in the page is opened as a news of
 * the module's channel.
 */
public class ModelNewsBridge {

    private final String channelType;
    private final String mediaId;
    private final Activity activity;

    public ModelNewsBridge(String channelType, String mediaId, Activity activity) {
        this.channelType = channelType;
        this.mediaId = mediaId;
        this.activity = activity;
    }

    /**
     * @param newsJson one news entry as the news list returns it
     */
    @JavascriptInterface
    public void openNews(String newsJson) {
        if (TextUtils.isEmpty(newsJson) || activity == null || activity.isFinishing()) {
            return;
        }
        final NewsListDataModel model;
        try {
            model = new Gson().fromJson(newsJson, NewsListDataModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (model == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    model.iHandlerClick(activity, activity.getWindow().getDecorView(), mediaId, channelType,
                            0, 0, 0, 0, "");
                }
            }
        });
    }
}
