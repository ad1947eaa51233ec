/*
 * Gson-mapped ad slot entry: a main position id, a timeout and child position ids, each under a
 * JSON key.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

/**
 * des  :List广告
 */
public class AdListItemModel implements INoProGuard {

    /**
     * JSON keys differ from the Java names, so renaming a field is safe only if its annotation
     * string stays.
     */
    @SerializedName("mainPosition")
    public String mainId;
    @SerializedName("adTimeout")
    public long adTimeOut;
    @SerializedName("childrenPosition")
    public List<String> childIdList;
}
