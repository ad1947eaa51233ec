/*
 * One task entry, keyed by taskId. TaskListManager caches ids 1, 2, 4 and 7 in separate fields and
 * looks up any other id by scanning the list. Its update methods mutate these objects in place.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class TaskListDataModel implements INoProGuard {

    @SerializedName("taskId")
    public int taskId;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("desc")
    public String desc;
    @SerializedName("detail")
    public String detail;
    @SerializedName("goldCoin")
    public int goldCoin;
    @SerializedName("redPacketRule")
    public RedPacketRuleDataModel redPacketRule;
    @SerializedName("rules")
    public RuleDataModel rules;
    @SerializedName("isFinished")
    public int isFinished;//-1 failed 0 unfinished 1 finished
    @SerializedName("finishedTimes")
    public int finishedTimes;//finished time for this special task
    @SerializedName("maxTimes")
    public int maxTimes;
    @SerializedName("buttonName")
    public String buttonName;

    /**
     * Values that markTaskFinished and resetTaskState write into isFinished; validateTaskBean
     * removes tasks whose isFinished is negative.
     */
    public static final int UNFINISED_TODAY = 0;
    public static final int FINISHED_TODAY = 1;
}
