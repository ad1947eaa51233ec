/*
 * Gson-mapped rule for an activity popup: display flag, scene code, title, deeplink, button text
 * and limits. The two scene methods combine isDisplay, displayScene and a positive maxDisplayTimes
 * into the show decision for the feed or the detail page. toJson serializes the object back with a
 * fresh Gson.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 看点类规则
 */
public class ActiveRule implements INoProGuard {

    /**
     * 是否显示弹窗
     */
    @SerializedName("isDisplay")
    public boolean isDisplay;

    /**
     * 1为消息流；2为详情页；3为消息流和详情页
     */
    @SerializedName("displayScene")
    public int displayScene;

    /**
     * 活动标题
     */
    @SerializedName("activeTitle")
    public String activeTitle;

    /**
     * 跳转Deeplink
     */
    @SerializedName("activeDeeplink")
    public String activeDeeplink;

    /**
     * 按钮文字
     */
    @SerializedName("activeBtnText")
    public String activeBtnText;

    /**
     * 关闭隐藏天数
     */
    @SerializedName("activeHiddenDays")
    public int activeHiddenDays;

    /**
     * 关闭最多次数
     */
    @SerializedName("activeCloseTimes")
    public int activeCloseTimes;

    /**
     * 最多展示次数
     */
    @SerializedName("maxDisplayTimes")
    public int maxDisplayTimes;

    /**
     * 是否消息流弹出活动弹窗
     */
    public boolean isNewListShowActiveDialog() {
        // Scenes 1 and 3 pass for the feed. For example, isDisplay true, scene 3 and
        // maxDisplayTimes 2 give true, while maxDisplayTimes 0 gives false even with scene 3.
        return isDisplay && (1 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    /**
     * 是否详情页弹出活动弹窗
     */
    public boolean isNewsDetailShowActiveDialog() {
        // This is the same check for the detail page with scenes 2 or 3, so scene 1 returns false
        // here.
        return isDisplay && (2 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    /**
     * 转换成json
     *
     * @return 返回对应json
     */
    public String toJson() {
        // Output uses the SerializedName keys such as isDisplay, so Gson can read it back into
        // this class.
        return new Gson().toJson(this);
    }

}
