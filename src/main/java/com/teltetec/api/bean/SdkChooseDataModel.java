/*
 * Gson model for the "data" object, holding one integer "sdk" field.
 */
package com.teltetec.api.bean;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class SdkChooseDataModel implements INoProGuard {

    @SerializedName("sdk")
    public int sdk;
}
