/*
 * The same search parameter as SearchParam plus scrollRange, the scroll distance, with all four
 * values written under keys that match the field names.
 */
package com.teltetec.task.bean.dotask;

import com.teltetec.task.bean.JsonConvertible;

import org.json.JSONObject;

/**
 * description ：搜索任务参数，附带滚动距离
 *
 */
public class SearchScrollParam implements JsonConvertible {

    public String keyword;
    public long remainTime;
    public int from;
    public int scrollRange;

    public SearchScrollParam(String keyword, long remainTime, int from, int scrollRange) {
        this.keyword = keyword;
        this.remainTime = remainTime;
        this.from = from;
        this.scrollRange = scrollRange;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("keyword", keyword);
            jsonObject.put("remainTime", remainTime);
            jsonObject.put("from", from);
            jsonObject.put("scrollRange", scrollRange);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
