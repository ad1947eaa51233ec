/*
 * Wraps one remaining-time value in a JSONObject under the single key remainTime; a failed put is
 * printed and null is returned.
 */
package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * 剩余时间参数
 */
public class RemainTimeParam implements JsonConvertible {

    public long remainTime;
    public RemainTimeParam(long remainTime){
        this.remainTime = remainTime;
    }


    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remainTime", remainTime);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
