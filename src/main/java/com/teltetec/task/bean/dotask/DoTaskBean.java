/*
 * Gson-mapped task response holding status, sub-code and message, with the payload under the JSON
 * key data mapped to doTaskDataModel.
 */
package com.teltetec.task.bean.dotask;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class DoTaskBean implements INoProGuard {

    public static final int IS_HAVE_NEW_TASK = 1;

    @SerializedName("stat")
    public int stat;

    @SerializedName("subCode")
    public int subCode;

    @SerializedName("subMsg")
    public String subMsg;

    @SerializedName("data")
    public DoTaskDataModel doTaskDataModel;

}
