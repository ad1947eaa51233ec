/*
 * Body of the guide rule: the target app package, its download URL and md5, plus red-packet,
 * activity and download sub-rules. Each boolean method first checks its sub-rule for null and then
 * delegates to it. A JSON section the server leaves out therefore reads as false instead of
 * throwing. Callers can ask these questions without checking which sections were sent.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 引导规则详情类
 */
public class GuideRuleData implements INoProGuard {

    /**
     * 红包规则
     */
    @SerializedName("redPackage")
    public RedPackageRule redPackage;

    /**
     * 下发包名
     */
    @SerializedName("packageName")
    public String packageName;

    /**
     * 引导下载链接
     */
    @SerializedName("appUrl")
    public String appUrl;


    /**
     * md5
     */
    @SerializedName("appMd5")
    public String appMd5;

    /**
     * 活动类
     */
    @SerializedName("active")
    public ActiveRule active;

    /**
     * 下载类
     */
    @SerializedName("download")
    public DownloadRule download;


    /**
     * 是否显示引导红包
     */
    public boolean isShowRedPackage() {
        // A missing redPackage section yields false; otherwise the red packet rule's display flag
        // alone decides.
        return redPackage != null && redPackage.isShowRedPackage();
    }

    /**
     * 获取引导包名
     */
    public String getGuideAppPackageName() {
        return packageName;
    }

    /**
     * 是否显示消息流弹出ActiveDialog
     */
    public boolean isNewListShowActiveDialog() {
        // A null active yields false; otherwise ActiveRule checks its display flag, scene 1 or 3
        // and a positive maxDisplayTimes.
        return active != null && active.isNewListShowActiveDialog();
    }

    /**
     * 是否显示详情页面弹出ActiveDialog
     */
    public boolean isNewsDetailShowActiveDialog() {
        // This is the same null guard, with ActiveRule checking scene 2 or 3 instead.
        return active != null && active.isNewsDetailShowActiveDialog();
    }

    /**
     * 是否消息流弹出下载弹窗
     */
    public boolean isNewsListShowDownloadDialog() {
        // A null download yields false; otherwise DownloadRule checks isPopDisplay, scene 1 or 3
        // and a maxDisplayTimes above 0.
        return download != null && download.isNewsListShowDownloadDialog();
    }

    /**
     * 是否详情页弹出下载弹窗
     */
    public boolean isNewsDetailShowDownloadDialog() {
        // This is the same null guard, with DownloadRule checking scene 2 or 3 for the detail
        // page.
        return download != null && download.isNewsDetailShowDownloadDialog();
    }

    /**
     * 是否详情页显示下载按钮
     */
    public boolean isNewsDetailShowDownloadButton() {
        // Once download is present, only its button flag counts; scene and display limits play no
        // part.
        return download != null && download.isNewsDetailShowDownloadButton();
    }


    /**
     * 转换成json
     *
     * @return 返回对应json
     */
    public String toJson() {
        // Nested rules are serialized too, and null sections are left out because Gson skips nulls
        // by default.
        return new Gson().toJson(this);
    }
}
