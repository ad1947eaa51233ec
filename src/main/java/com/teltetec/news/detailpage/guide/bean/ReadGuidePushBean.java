package com.teltetec.news.detailpage.guide.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * 阅读引导推送 接口返回
 */
public class ReadGuidePushBean implements INoProGuard {

    @SerializedName("stat")
    public int stat;

    @SerializedName("data")
    public ReadGuidePushDataModel readGuideDataModel;
}
