/*
 * Status of one switch from JSON; the constants below define 1 as open and 2 as closed.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class SwitchDataModel implements INoProGuard {
    @SerializedName("status")
    public int status;
    //开启
    public static final int SWITCH_STATUS_OPEN = 1;
    //关闭
    public static final int SWITCH_STATUS_NO_OPEN = 2;
}
