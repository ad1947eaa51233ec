/*
 * Gson-mapped response body holding subCode, subMsg and stat at the top level, with its "data"
 * object parsed into SdkChooseDataModel.
 */
package com.teltetec.api.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class SdkChooseBean implements INoProGuard {
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("subMsg")
    public String subMsg;
    @SerializedName("stat")
    public int stat;
    @SerializedName("data")
    public SdkChooseDataModel sdkChooseDataModel;
}
