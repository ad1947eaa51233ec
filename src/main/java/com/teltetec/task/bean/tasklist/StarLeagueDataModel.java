/*
 * Gson-mapped star league info; TaskListManager copies freeze into its statusValue.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class StarLeagueDataModel implements INoProGuard {
    @SerializedName("freeze")
    public int freeze;
}
