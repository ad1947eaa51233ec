/*
 * Payload of TaskBean: task list, star league info and switches. versionNum stays -1 when the JSON
 * omits it, matching TaskListManager's starting versionNum.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

public class TaskDataModel implements INoProGuard {
    @SerializedName("versionNum")
    public int versionNum = -1;

    @SerializedName("taskList")
    public List<TaskListDataModel> taskList;

    @SerializedName("starLeagueInfo")
    public StarLeagueDataModel starLeagueInfo;

    @SerializedName("switchList")
    public SwitchListDataModel switchList;
}
