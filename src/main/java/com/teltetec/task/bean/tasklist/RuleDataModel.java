/*
 * Gson-mapped rule block attached to each task. It covers scroll counts, surprise images,
 * read-time limits, the red packet jump target and alert texts. TaskListManager.validateTaskBean
 * removes wheel tasks (id 7) whose scrolledRolls, nextTaskRolls or isNextTaskSurprise is negative.
 * It also removes red packet tasks (id 4) whose curTab is empty or whose curNewsIndex is zero or
 * less. updateWheelTask later rewrites the surprise, roll and alert fields and sets scrolledRolls
 * back to 0.
 */
package com.teltetec.task.bean.tasklist;

import com.google.gson.annotations.SerializedName;
import com.teltetec.utils.INoProGuard;

import java.util.List;

public class RuleDataModel implements INoProGuard {

    //可重复
    public static final int CAN_REPEAT = 2;
    //不可重复
    public static final int CAN_NOT_REPEAT = 1;

    /**
     * 刷够多少次出现红包
     */
    @SerializedName("scrollTime")
    public int scrollTime;
    /**
     * 当前刷的次数
     */
    @SerializedName("scrolledRolls")
    public int scrolledRolls;
    /**
     * 下次红包刷的第几次出现
     */
    @SerializedName("nextTaskRolls")
    public int nextTaskRolls;
    /**
     * 是否是惊喜任务，是的话客户端实现惊喜效果
     */
    @SerializedName("isNextTaskSurprise")
    public int isNextTaskSurprise;
    /**
     * 惊喜任务-惊喜效果的gif图
     */
    @SerializedName("getCoinSurpriseImgUrl")
    public String getCoinSurpriseImgUrl;
    /**
     * 惊喜任务-获得大金币的gif图
     */
    @SerializedName("getCoinImgUrl")
    public String getCoinImgUrl;
    /**
     * 详情页惊喜金币图
     */
    @SerializedName("detailImgUrl")
    public String detailImgUrl;
    /**
     * 详情页惊喜任务惊喜效果的gif图
     */
    @SerializedName("detailSurpriseImgUrl")
    public String detailSurpriseImgUrl;

    /**
     * 文章列表引导页
     */
    @SerializedName("listLeadImgUrl")
    public String listLeadImgUrl;

    /**
     * 文章列表惊喜任务摇一摇弹窗
     */
    @SerializedName("listAlertImgUrl")
    public String listAlertImgUrl;
    /**
     * 是否可重复 1不可重复 2可重复
     */
    @SerializedName("isRepeat")
    public int isRepeat;
    /**
     * 阅读任务--阅读时长
     */
    @SerializedName("readTime")
    public int readTime;
    /**
     * 阅读任务--最低阅读时长
     */
    @SerializedName("maxReadTime")
    public int maxReadTime;
    /**
     * Deserialized as a list of longs; stays null when the key is absent from the JSON.
     */
    @SerializedName("maxTotalTime")
    public List<Long> maxTotalTime;//最大总阅读时长
    /**
     * 阅读任务--无效文章上报次数
     */
    @SerializedName("maxTimes")
    public int maxTimes;

    /**
     * 红包任务--跳转tab
     */
    @SerializedName("curTab")
    public String curTab;
    /**
     * 红包任务--跳转的新闻的位置
     */
    @SerializedName("curNewsIndex")
    public int curNewsIndex;
    /**
     * Replaced, together with alertButtonTips, by TaskListManager.updateWheelTask from the do-task
     * response.
     */
    @SerializedName("alertTips")
    public String alertTips;
    @SerializedName("alertButtonTips")
    public String alertButtonTips;
    /**
     * The field name differs from its JSON key readTips; entries are ReadTipsDataModel.
     */
    @SerializedName("readTips")
    public List<ReadTipsDataModel> readTipsList;

    /**
     * 标记发该任务来源
     */
    @SerializedName("from")
    public int from;

    /**
     * 充场-剩余时长,单位秒
     */
    @SerializedName("remainTime")
    public int remainTime;
}
