/*
 * Turns a reward multiplier string into "1" unless it parses to a number above one, and sends a
 * task bean's JSON form to the event tracker, doing nothing for a null bean or null JSON.
 */
package com.teltetec.task.helper;

import android.text.TextUtils;

import com.teltetec.log.NewsLog;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.utils.EventTracker;

import org.json.JSONObject;

public class RewardUtils {
    /**
     * 修正币多的值,合法值要求大于1
     */
    public static String normalizeMultiple(String coinMulti) {
        if (!TextUtils.isEmpty(coinMulti)) {
            try {
                float multiple = Float.parseFloat(coinMulti);
                // Example: "2.5" is returned unchanged, while "1.0", "0.8" or "abc" (whose parse
                // error is caught) all yield "1".
                if (multiple > 1) {
                    return coinMulti;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "1";
    }

    public static void uploadTaskBean(JsonConvertible taskBean) {
        if (taskBean == null) {
            return;
        }
        JSONObject jsonObject = taskBean.transToJsonObject();
        if (jsonObject == null) {
            return;
        }
        NewsLog.debug("DefinedEvent", "上报的反作弊字段为----->" + jsonObject.toString());
        EventTracker.trackEvent(jsonObject);
    }
}
