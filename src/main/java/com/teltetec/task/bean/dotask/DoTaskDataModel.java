/*
 * Gson target for the data object of a task response; each field takes the JSON key named in its
 * annotation. Numeric fields stay 0 and string fields stay null when their key is absent, because
 * nothing here gives them other defaults.
 */
package com.teltetec.task.bean.dotask;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

public class DoTaskDataModel implements INoProGuard {

    @SerializedName("finishedTimes")
    public int finishedTimes;

    @SerializedName("maxTimes")
    public int maxTimes;

    @SerializedName("taskType")
    public int taskType;

    /**
     * Flag-style fields such as this one, isGetNew, freeze and isNextSurprise are int rather than
     * boolean, so the JSON must carry numbers for them.
     */
    @SerializedName("isFinished")
    public int isFinished;

    @SerializedName("nextInterval")
    public int nextInterval;

    /**
     * Declared String, so a numeric JSON value arrives here as its text and must be parsed before
     * any arithmetic.
     */
    @SerializedName("coinMulti")
    public String coinMulti;

    @SerializedName("isGetNew")
    public int isGetNew;

    @SerializedName("freeze")
    public int freeze;

    @SerializedName("isNextSurprise")
    public int isNextSurprise;

    @SerializedName("tipsDesc")
    public String tipsDesc;

    @SerializedName("activityTips")
    public String activityTips;

    @SerializedName("taskId")
    public int taskId;

    @SerializedName("goldCoin")
    public int goldCoin;


    @SerializedName("alertTips")
    public String alertTips;

    @SerializedName("curFinishedTimes")
    public int curFinishedTimes;

    @SerializedName("curBatchNum")
    public int curBatchNum;

    @SerializedName("maxBatchs")
    public int maxBatchs;

    @SerializedName("curRedPacketNum")
    public int curRedPacketNum;

    @SerializedName("nextRedPacketNum")
    public int nextRedPacketNum;

    @SerializedName("nextTaskRolls")
    public int nextTaskRolls;

    @SerializedName("alertButtonTips")
    public String alertButtonTips;

    @SerializedName("imgUrl")
    public String imgUrl;

}
