package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * 阅读推送任务的反作弊字段 (sent after a 10000 claim).
 */
public class DoTaskParams implements JsonConvertible {

    private String taskCat = "read_push";
    private String taskName = "yuedutuisong";

    public long startTime;
    public int taskType;
    public int progress;

    public DoTaskParams(long startTime, int taskType, int progress) {
        this.startTime = startTime;
        this.taskType = taskType;
        this.progress = progress;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_cat", taskCat);
            jsonObject.put("task_name", taskName);
            jsonObject.put("start_time", startTime);
            jsonObject.put("task_type", taskType);
            jsonObject.put("progress", progress);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
