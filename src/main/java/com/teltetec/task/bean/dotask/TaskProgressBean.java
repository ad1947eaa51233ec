package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * 视频播放任务的反作弊字段 (sent after a 10000 claim).
 */
public class TaskProgressBean implements JsonConvertible {

    private String taskCat = "play_video";
    private String taskName = "bofang";

    public long startTime;
    public String taskIds;
    public int retryTimes;
    public int stage;

    public TaskProgressBean(long startTime, String taskIds, int retryTimes, int stage) {
        this.startTime = startTime;
        this.taskIds = taskIds;
        this.retryTimes = retryTimes;
        this.stage = stage;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_cat", taskCat);
            jsonObject.put("task_name", taskName);
            jsonObject.put("start_time", startTime);
            jsonObject.put("task_ids", taskIds);
            jsonObject.put("retry_times", retryTimes);
            jsonObject.put("stage", stage);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
