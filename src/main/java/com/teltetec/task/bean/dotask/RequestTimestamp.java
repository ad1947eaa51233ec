package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * 列表红包任务的反作弊字段: the claim's request time in seconds.
 */
public class RequestTimestamp implements JsonConvertible {

    private String taskCat = "list_red_packet";
    private String taskName = "liebiaohongbao";

    public long requestTime;

    public RequestTimestamp(long requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_cat", taskCat);
            jsonObject.put("task_name", taskName);
            jsonObject.put("request_time", requestTime);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
