/*
 * Pairs two ad slot entries, each decoded by Gson from its own JSON key.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class AdListModel implements INoProGuard {

    @SerializedName("spreadId")
    public AdListItemModel spreadId;
    @SerializedName("topbannerId")
    public AdListItemModel topbannerId;

}
