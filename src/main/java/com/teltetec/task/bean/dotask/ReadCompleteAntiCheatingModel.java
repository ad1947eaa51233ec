/*
 * Record of one article or video read, including lists of click and slide events, for passing to
 * the task system. transToJsonObject turns the whole object into Gson JSON text and parses it
 * back, so the JSON keys are the field names, including the private log_name, app_id and task_name
 * as far as the GsonUtils2 setup includes them.
 */
package com.teltetec.task.bean.dotask;

import com.teltetec.common.AppConstants;
import com.teltetec.task.bean.ClickEvent;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.task.bean.SlideEvent;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.INoProGuard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防作弊(滑动)数据传给任务模型
 */
public class ReadCompleteAntiCheatingModel implements JsonConvertible, INoProGuard {

    private String log_name = "newsSdk";
    private String app_id = AppConstants.appId;
    private String task_name = "readnews";
    public String catalogue = "";
    public int level = -1;
    public int type = -1;
    public String news_id = "";
    public String url = "";
    public String title = "";
    public long stay_time = -1;
    public int is_share = -1;
    public List<ClickEvent> click;
    public List<SlideEvent> slide;
    public long videoAllTime = -1;
    public long videoPlayTime = -1;
    public int fullscreen = -1;

    public int is_pay = -1;

    public float distance = 0;

    @Override
    public JSONObject transToJsonObject() {
        try {
            return new JSONObject(GsonUtils2.getInstance().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
