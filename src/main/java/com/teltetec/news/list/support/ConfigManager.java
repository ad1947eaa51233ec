/*
 * Looks up timeout settings in a config list that callers fill through the public field. In each
 * lookup the first matching entry wins, and null means no list or no match.
 */
package com.teltetec.news.list.support;

import android.text.TextUtils;

import com.teltetec.news.list.bean.config.ConfigDataBean;
import com.teltetec.news.list.bean.config.TimeOutBean;

import java.util.List;

public class ConfigManager {
    public List<ConfigDataBean> configs;

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }


    //当前首页任务链接超时时间专用配置项
    public TimeOutBean getTimeOutByTaskId(int type) {
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        for (ConfigDataBean bean : configs) {
            // Matches only entries with this exact URL whose params.taskId equals the given type.
            if (bean != null && "https://api.example/v1/apiTask/finishTask".equals(bean.url) && bean.params != null && bean.params.taskId == type) {
                return bean.timeouts;
            }
        }
        return null;
    }

    public TimeOutBean getTimeOutByUrl(String url) {
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        // An empty url returns null before any entry is compared.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (ConfigDataBean bean : configs) {
            if (bean != null && url.equals(bean.url)) {
                return bean.timeouts;
            }
        }
        return null;
    }
}
