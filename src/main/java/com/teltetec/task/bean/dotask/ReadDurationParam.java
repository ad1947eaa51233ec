/*
 * Reading-duration task parameter sent as JSON with fixed task_cat and task_name values plus
 * trigger time, total duration and article count.
 */
package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * 阅读时长任务
 */
public class ReadDurationParam implements JsonConvertible {

    private String taskCat = "read_duration";
    private String taskName = "yuedushichang";

    public int totalArticles;
    public long totalDuration;
    public long triggerTime;
    public ReadDurationParam(long triggerTime, long totalDuration, int totalArticles){
        this.triggerTime = triggerTime;
        this.totalDuration = totalDuration;
        this.totalArticles = totalArticles;
    }
    /**
     * The no-argument form leaves all three counters at 0.
     */
    public ReadDurationParam(){}
    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_cat", taskCat);
            jsonObject.put("task_name", taskName);
            jsonObject.put("trigger_time", triggerTime);
            jsonObject.put("total_duration", totalDuration);
            jsonObject.put("total_articles", totalArticles);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
