/*
 * Wraps one link in a JSONObject under taskUrl; a null link leaves the key absent, and a thrown
 * exception gives null.
 */
package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * description ：加载某个链接
 *
 */
public class TaskUrlParam implements JsonConvertible {

    public String taskUrl;
    public TaskUrlParam(String taskUrl) {
        this.taskUrl = taskUrl;
    }


    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("taskUrl", taskUrl);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
