/*
 * Top-level Gson envelope for the detail response, holding just its data object.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class NewsDetailBean implements INoProGuard {

    @SerializedName("data")
    public NewsDetailDataModel data;

}
