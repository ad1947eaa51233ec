/*
 * Gson-mapped rule for download promotion: whether a popup and a detail-page button appear, the
 * popup scene, limits, style, image and texts. A popup shows only when isPopDisplay is true,
 * displayScene matches and maxDisplayTimes is positive. The button decision reads only
 * isNewsBtnDisplay and ignores scene and limits.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 下载合作类规则
 */
public class DownloadRule implements INoProGuard {

    /**
     * 是否显示弹窗
     */
    @SerializedName("isPopDisplay")
    public boolean isPopDisplay;

    /**
     * 是否显示按钮
     */
    @SerializedName("isNewsBtnDisplay")
    public boolean isNewsBtnDisplay;

    /**
     * 弹框展示场景 1为消息流；2为详情页；3为消息流和详情页
     */
    @SerializedName("displayScene")
    public int displayScene;

    /**
     * 最多展示次数
     */
    @SerializedName("maxDisplayTimes")
    public int maxDisplayTimes;

    /**
     * 关闭最多次数
     */
    @SerializedName("downloadCloseTimes")
    public int downloadCloseTimes;

    /**
     * 关闭不显示天数
     */
    @SerializedName("downloadHiddenDays")
    public int downloadHiddenDays;

    /**
     * 下载样式类型
     */
    @SerializedName("downloadStyle")
    public String downloadStyle;

    /**
     * 下载图片URL
     */
    @SerializedName("downloadImgUrl")
    public String downloadImgUrl;

    /**
     * 下载弹框标题
     */
    @SerializedName("downloadTitle")
    public String downloadTitle;

    /**
     * 下载弹框按钮文字
     */
    @SerializedName("downloadBtnText")
    public String downloadBtnText;

    /**
     * 详情页按钮文字
     */
    @SerializedName("newsBtnText")
    public String newsBtnText;

    /**
     * 是否消息流弹出下载弹窗
     */
    public boolean isNewsListShowDownloadDialog() {
        // The feed popup needs scene 1 or 3. For example, isPopDisplay true, displayScene 1 and
        // maxDisplayTimes 1 give true, while displayScene 2 gives false.
        return isPopDisplay && (1 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    /**
     * 是否详情页弹出下载弹窗
     */
    public boolean isNewsDetailShowDownloadDialog() {
        // The detail popup needs scene 2 or 3, and a zero or negative maxDisplayTimes returns
        // false.
        return isPopDisplay && (2 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    /**
     * 是否详情页显示下载按钮
     */
    public boolean isNewsDetailShowDownloadButton() {
        // The result does not depend on displayScene or maxDisplayTimes, so the button can show
        // while both popups are off.
        return isNewsBtnDisplay;
    }

    /**
     * 转换成json
     *
     * @return 返回对应json
     */
    public String toJson() {
        // Serializes with the SerializedName keys, so the JSON matches the format it was parsed
        // from.
        return new Gson().toJson(this);
    }
}
