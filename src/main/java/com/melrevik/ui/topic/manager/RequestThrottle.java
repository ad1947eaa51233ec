/*
 * Remembers, for each string key, when a request was recorded and a random wait in seconds, and
 * refuses that key until the wait has passed. Callers check canRequest before a request and call
 * recordRequest after it. One process-wide instance holds the map.
 */
package com.melrevik.ui.topic.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.melrevik.util.ConfigUtil;

import java.util.HashMap;
import java.util.Random;

/**
 * 按 key 记录请求时间，在随机的间隔内拒绝重复请求
 */

public class RequestThrottle {

    private static RequestThrottle instance;
    private HashMap<String, Pair<Long, Integer>> requestTimestamps = new HashMap<>();

    private RequestThrottle() {

    }

    public static RequestThrottle getInstance() {
        if (instance == null) {
            synchronized (RequestThrottle.class) {
                if (instance == null) {
                    instance = new RequestThrottle();
                }
            }
        }
        return instance;
    }

    /**
     * Empty keys and keys already present are ignored, so a record is not refreshed until
     * canRequest has found it expired and removed it. Example: an interval of 60 and a range of 10
     * give a wait of 50 to 59 seconds. Random.nextInt throws if the range is not positive.
     */
    public void recordRequest(String key) {
        if (!TextUtils.isEmpty(key) && !requestTimestamps.containsKey(key)) {
            // 间隔秒数在 (上限 - 浮动范围) 与上限之间随机
            Pair<Long, Integer> pair = new Pair<>(System.currentTimeMillis(),
                    new Random().nextInt(ConfigUtil.getRequestIntervalRange()) +
                            ConfigUtil.getRequestInterval() - ConfigUtil.getRequestIntervalRange());
            requestTimestamps.put(key, pair);
        }
    }

    /**
     * Empty or unknown keys are always allowed. An expired entry is removed here, which lets the
     * next recordRequest store a new time.
     */
    public boolean canRequest(String key) {
        if (TextUtils.isEmpty(key) || !requestTimestamps.containsKey(key)) {
            return true;
        } else {
            Pair<Long, Integer> pair = requestTimestamps.get(key);
            if (pair != null && (System.currentTimeMillis() - pair.first) < pair.second * 1000L) {
                return false;
            }
            requestTimestamps.remove(key);
            return true;
        }
    }
}
