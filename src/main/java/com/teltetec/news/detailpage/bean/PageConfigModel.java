/*
 * Detail page settings parsed by Gson. It also implements Serializable, so it can pass through
 * Java object serialization.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.io.Serializable;

/**
 * des  :详情页配置类
 */
public class PageConfigModel implements INoProGuard , Serializable {

    /**
     * The is-prefixed flags are ints, not booleans, and a key missing from the JSON leaves its
     * flag at 0.
     */
    @SerializedName("isAdSwitch")
    public int isAdSwitch;

    @SerializedName("isMiddleAdSwitch")
    public int isMiddleAdSwitch;

    @SerializedName("spreadNum")
    public float spreadNum;

    @SerializedName("isShowSpreadBtn")
    public int isShowSpreadBtn;
}
