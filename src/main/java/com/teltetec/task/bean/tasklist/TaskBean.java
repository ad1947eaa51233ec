/*
 * Top-level task list response; validateTaskBean rejects it when stat is 0 or subCode is not
 * 10000.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class TaskBean implements INoProGuard {
    @SerializedName("data")
    public TaskDataModel taskDataModel;
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("stat")
    public int stat;
}
