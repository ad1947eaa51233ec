/*
 * Gson-mapped pair of a times value and a tips text, held in RuleDataModel.readTipsList.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class ReadTipsDataModel implements INoProGuard {
    @SerializedName("times")
    public long times;
    @SerializedName("tips")
    public String tips;
}
