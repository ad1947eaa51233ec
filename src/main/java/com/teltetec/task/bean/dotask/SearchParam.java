/*
 * Search task parameter: keyword, remaining time and a from code, written by transToJsonObject
 * under keys that match the field names.
 */
package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * description ：搜索任务参数
 *
 */
public class SearchParam implements JsonConvertible {

    public String keyword;
    public long remainTime;
    public int from;

    public SearchParam(String keyword, long remainTime, int from) {
        this.keyword = keyword;
        this.remainTime = remainTime;
        this.from = from;
    }


    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("keyword", keyword);
            jsonObject.put("remainTime", remainTime);
            jsonObject.put("from", from);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }


}
