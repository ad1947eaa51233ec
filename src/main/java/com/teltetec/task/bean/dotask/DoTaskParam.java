package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * 阅读滑动任务的反作弊字段 (sent after a 10000 claim).
 */
public class DoTaskParam implements JsonConvertible {

    private String taskCat = "read_news";
    private String taskName = "yuedu";

    public long startTime;
    public int progressState;
    public int secondaryState;
    public int maxProgress;
    public int readEnabled;

    public DoTaskParam(long startTime, int progressState, int secondaryState, int maxProgress, int readEnabled) {
        this.startTime = startTime;
        this.progressState = progressState;
        this.secondaryState = secondaryState;
        this.maxProgress = maxProgress;
        this.readEnabled = readEnabled;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_cat", taskCat);
            jsonObject.put("task_name", taskName);
            jsonObject.put("start_time", startTime);
            jsonObject.put("progress_state", progressState);
            jsonObject.put("secondary_state", secondaryState);
            jsonObject.put("max_progress", maxProgress);
            jsonObject.put("read_enabled", readEnabled);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
