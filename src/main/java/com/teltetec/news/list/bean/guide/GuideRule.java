/*
 * Top-level guide rule response with stat, subCode, a subMsg text and a GuideRuleData body. toJson
 * writes the whole tree, including nested rules, under the same JSON keys it was read from.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 引导规则类
 */
public class GuideRule implements INoProGuard {

    @SerializedName("stat")
    public int stat;

    @SerializedName("subCode")
    public int subCode;

    @SerializedName("subMsg")
    public String subMsg;

    @SerializedName("data")
    public GuideRuleData data;

    /**
     * 转换成json
     *
     * @return 返回对应json
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
