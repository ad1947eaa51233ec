/*
 * Gson-mapped progress rules for the red packet task (id 4); TaskListManager.updateRedPacketTask
 * overwrites all four fields from a do-task response.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

/**
 * x元现金任务规则
 */

public class RedPacketRuleDataModel implements INoProGuard {
    @SerializedName("curRedPacketNum")
    public int curRedPacketNum;//当前红包个数，接口返回
    @SerializedName("nextInterval")
    public int nextInterval;//下个红包多少秒后弹出，接口返回
    @SerializedName("nextRedPacketNum")
    public int nextRedPacketNum;//下个红包个数，接口返回
    /**
     * Compared with curRedPacketNum: when it reaches curRedPacketNum, with no next packets and the
     * task not finished, the task is dropped.
     */
    @SerializedName("curFinishedTimes")
    public int curFinishedTimes;

}
