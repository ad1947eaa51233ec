package com.teltetec.news.detailpage.config;

import android.text.TextUtils;

import com.teltetec.news.list.bean.config.NewsSourceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the per-source scripts of the server config; the detail page runs the script of the news
 * source it shows.
 */
public class NewsSourceConfigManager {

    private static volatile NewsSourceConfigManager instance;

    private List<NewsSourceConfig> configs = new ArrayList<>();

    private NewsSourceConfigManager() {
    }

    public static NewsSourceConfigManager getInstance() {
        if (instance == null) {
            synchronized (NewsSourceConfigManager.class) {
                if (instance == null) {
                    instance = new NewsSourceConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setNewsSourceConfig(List<NewsSourceConfig> list) {
        configs = list == null ? new ArrayList<NewsSourceConfig>() : new ArrayList<>(list);
    }

    /**
     * The script configured for the given news source, or null when there is none.
     */
    public synchronized String getSourceJs(String newsSource) {
        if (TextUtils.isEmpty(newsSource)) {
            return null;
        }
        for (NewsSourceConfig config : configs) {
            if (config != null && TextUtils.equals(newsSource, config.newsSource)) {
                return config.sourceJs;
            }
        }
        return null;
    }
}
