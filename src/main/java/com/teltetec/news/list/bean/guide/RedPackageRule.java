/*
 * Red packet rule read from the redPackage section, holding a display flag, hide days, close count
 * and image URL. The JSON key isDisplay fills isRedPackageDisplay, and isShowRedPackage returns
 * that flag unchanged.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 红包规则
 */
public class RedPackageRule implements INoProGuard {

    /**
     * 是否显示红包
     */
    @SerializedName("isDisplay")
    public boolean isRedPackageDisplay;

    /**
     * 关闭隐藏红包时长
     */
    @SerializedName("redHiddenDays")
    public int redHiddenDays;

    /**
     * 关闭红包次数
     */
    @SerializedName("redCloseTimes")
    public int redCloseTimes;

    /**
     * 红包图片URL
     */
    @SerializedName("redImgUrl")
    public String redImgUrl;

    /**
     * 是否显示引导红包
     */
    public boolean isShowRedPackage() {
        // No other field affects the result; redHiddenDays and redCloseTimes are not checked here.
        return isRedPackageDisplay;
    }

    /**
     * 转换成json
     *
     * @return 返回对应json
     */
    public String toJson() {
        // Writes the flag back under the key isDisplay rather than the field name.
        return new Gson().toJson(this);
    }
}
