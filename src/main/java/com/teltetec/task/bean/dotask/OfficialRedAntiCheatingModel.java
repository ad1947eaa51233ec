package com.teltetec.task.bean.dotask;

import com.teltetec.common.AppConstants;
import com.teltetec.task.bean.ClickEvent;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.INoProGuard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防作弊(官方红包点击)数据: when and where the detail page's red packet was tapped.
 */
public class OfficialRedAntiCheatingModel implements JsonConvertible, INoProGuard {

    private String log_name = "newsSdk";
    private String app_id = AppConstants.appId;
    private String task_name = "gfhongbao";
    public ClickEvent click;

    /**
     * @param clickTime the tap time in milliseconds
     * @param pos       the tap position as the red packet view gives it
     */
    public OfficialRedAntiCheatingModel(long clickTime, String pos) {
        click = new ClickEvent(clickTime, pos);
    }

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
