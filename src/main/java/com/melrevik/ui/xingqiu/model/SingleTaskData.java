/*
 * Holds one task-center entry as public fields, plus a block of int and string constants for task
 * types, guide-task types, task states and title or icon markers. Two private int flags,
 * dynamicTaskType and needSignIn, are read only through isDynamicTask() and needSignIn(). Both
 * methods compare their flag with DYNAMIC_TASK_NEED_SIGN_IN, whose value is 1. taskStatus is read
 * through hasFinished(). Nested config objects hang off the entry: TabConfig, ActivityConf, the
 * SignTaskInfo list, ExtraConfig, SignTopicItem and TaskEvents. toString walks them to build a
 * one-line debug dump and adds each nested part only when it is non-null.
 */
package com.melrevik.ui.xingqiu.model;

import com.melrevik.data.model.SignTopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Function :   YKB 任务中心
 */

public class SingleTaskData {
    /**
     * 任务标题拼接符号小
     */
    public static final String XQ_EXTRA_BEGIN = "<";

    /**
     * 任务标题拼接符号大
     */
    public static final String XQ_EXTRA_END = ">";
    /**
     * 任务图标拼接符号
     */
    public static final String IMG_EXTRA = "**";
    /**
     * 任务图标拼接符号, 后拼接
     */
    public static final String IMG_EXTRA2 = "##";
    /**
     * 当日任务
     */
    public static final int TASK_TYPE_XQ = 0;
    /**
     * 动态任务
     */
    public static final int TASK_TYPE_DYNAMIC = 1;

    /**
     * 游戏任务
     */
    public static final int TASK_TYPE_GAME = -1;
    /**
     * 授权
     */
    public static final int TASK_TYPE_AUTHORIZE = 1;
    /**
     * 清理
     */
    public static final int TASK_TYPE_CLEAN = 2;
    /**
     * 充值
     */
    public static final int TASK_TYPE_RECHARGE = 3;
    /**
     * 赚
     */
    public static final int TASK_TYPE_ZS = 4;

    /**
     * 使用教程
     */
    public static final int TASK_USE_COURSE = 5;
    /**
     * 搜索下载
     */
    public static final int TASK_SEARCH_DOWNLOAD = 6;

    /**
     * 签到
     */
    public static final int TASK_XQ_ATTENDANCE = 7;

    /**
     * 答题
     */
    public static final int TASK_XQ_QUESTION = 11;

    /**
     * 限时下载
     */
    public static final int TASK_XQ_TIME_LIMIT_DOWNLOAD = 12;

    /**
     * 单款小游戏任务
     */
    public static final int TASK_TYPE_SINGLE_GAME = 14;

    /**
     * 清理通知栏
     */
    public static final int TASK_TYPE_CLEAN_NOTIFICATION = 15;

    /**
     * 拼手气红包
     */
    public static final int TASK_TYPE_PACKET = 16;

    /**
     * 小玩游戏任务
     */
    public static final int TASK_TYPE_XW_GAME = 17;

    /**
     * 激励广告：激励视频广告类型
     */
    public static final int TASK_ENCOURAGE_VIDEO = 18;

    /**
     * TB CPC 任务类型
     */
    public static final int TASK_TYPE_TAOBAO_CPC = 19;

    /**
     * H5游戏任务
     */
    public static final int TASK_TYPE_H5GAME = 20;

    /**
     * 读新闻任务
     */
    public static final int TASK_TYPE_READ_NEWS = 21;

    /**
     * 幸运转盘
     */
    public static final int TASK_TYPE_LUCKY_WHEEL = 22;

    /**
     * 引导任务【1】下载
     */
    public static final int XQTASK_TYPE_DOWNLOAD = 1;
    /**
     * 引导任务【2】邀请
     */
    public static final int XQTASK_TYPE_INVITE = 2;
    /**
     * 引导任务【3】活跃
     */
    public static final int XQTASK_TYPE_ACTIVE_APP = 3;

    /**
     * 引导任务【4】浏览资讯
     */
    public static final int XQTASK_TYPE_INFOSTREAM = 4;

    /**
     * 引导任务【5】浏览H5广告
     */
    public static final int XQTASK_TYPE_NORMAL_H5 = 5;

    /**
     * 引导任务【6】游戏中心
     */
    public static final int XQTASK_TYPE_GAMECENTER = 6;

    /**
     * 引导任务【7】试用中心
     */
    public static final int XQTASK_TYPE_TRIALCENTER = 7;

    /**
     * 是否动态任务
     */
    private int dynamicTaskType;
    /**
     * 是否需要签到
     */
    private int needSignIn;
    /**
     * 任务id
     */
    public int taskId;
    /**
     * 任务金币
     */
    public int taskGold;
    /**
     * 任务金额单位
     */
    public String taskGoldUnit;
    /**
     * 任务金额描述
     */
    public String taskGoldDesc;

    /**
     * 当日任务状态. 未完成/完成-未领取/已领取
     * 1=未完成，2=完成-未领取，3=已领取
     */
    public int xqTaskState;
    /**
     * 任务提示
     */
    public String taskTip;
    /**
     * 任务标题
     */
    public String taskTitle;

    /**
     * 任务组标题
     */
    public String groupTaskTitle;

    /**
     * 任务描述
     */
    public String taskDesc;
    /**
     * 0=未完成 1=已完成
     */
    public int taskStatus;
    /**
     * 任务按钮显示
     */
    public String taskBtn;

    /**
     * 任务对应的示例日期
     */
    public String date;

    /**
     * deepLink,用于activity之间跳转
     */
    public String deepLink;

    /**
     * taskLink,用于普通的h5任务网址跳转
     */
    public String taskLink;

    /**
     * display title , contain icon
     */
    public CharSequence taskDisplayTitle;

    /**
     * display desc, contain icon
     */
    public CharSequence taskDisplayDesc;

    /**
     * A field separate from taskTip above; toString prints taskTip but not this one.
     */
    public String taskTips;

    /**
     * tab 配置
     */
    public TabConfig tabConfig;

    /**
     * May be null, empty or hold null elements; toString skips the whole list when it is null or
     * empty, and skips null elements one by one.
     */
    public ArrayList<SignTaskInfo> signList;

    public ActivityConf activityConf;

    /**
     * Not included in toString output, and neither are buttonText and hotWord below.
     */
    public List<H5GameModel> gameList;

    /**
     * 额外的任务配置
     */
    public ExtraConfig extraConfig;

    /**
     * 常见问题信息
     */
    public SignTopicItem topic;

    /**
     * 任务数据统计的上报信息
     */
    public TaskEvents events;

    /**
     * Plain int, so an entry with no soft ID reads as 0 rather than null; toString always prints
     * it.
     */
    public int softId;

    public String buttonText;

    public String hotWord;

    /**
     * True only when taskStatus is exactly 1; 0 and any unknown value both read as unfinished.
     */
    public boolean hasFinished() {
        return taskStatus == TASK_STATUS_FINISHED;
    }

    /**
     * True only when the private dynamicTaskType equals 1; its int default of 0 gives false. No
     * shown method assigns that field.
     */
    public boolean isDynamicTask() {
        return dynamicTaskType == DYNAMIC_TASK_NEED_SIGN_IN;
    }

    /**
     * The method shares its name with the private field, which Java allows; it is true only when
     * that field equals 1.
     */
    public boolean needSignIn() {
        return needSignIn == DYNAMIC_TASK_NEED_SIGN_IN;
    }


    /**
     * These values belong to taskStatus on a 0/1 scale, while xqTaskState uses the separate 1/2/3
     * scale of the XQTASK_STATE constants below. Because 0 is the int default, an entry whose
     * taskStatus was never set counts as unfinished.
     */
    public static final int TASK_STATUS_UNFINISHED = 0;
    public static final int TASK_STATUS_FINISHED = 1;


    public static final String XQTASK_PACKAGENEME_TIANQI = "com.tianqi2345";
    public static final String XQTASK_PACKAGENEME_CALENDAR = "com.calendar2345";
    public static final String XQTASK_PACKAGENEME_GSQ = "com.startinghandak";
    public static final String XQTASK_PACKAGENEME_BROWSER = "com.browser2345";

    /**
     * 未完成
     */
    public static final int XQTASK_STATE_UNFINISHED = 1;
    /**
     * 已完成，未领取金币
     */
    public static final int XQTASK_STATE_FINISHED_LEFT_GAIN = 2;
    /**
     * 已完成，已领取
     */
    public static final int XQTASK_STATE_FINISHED_COMPLETED = 3;

    /**
     * 试用中心任务标识
     */
    public static final String BLACK_TASK_TRIALCENTER = "2345TRY";

    /**
     * 游戏中心任务标识
     */
    public static final String BLACK_TASK_GAMECENTER = "2345GAME";

    public static final int XQTASK_SWITCH_ON = 1;
    /**
     * Both isDynamicTask() and needSignIn() test against this value, so changing it changes both
     * checks at once.
     */
    public static final int DYNAMIC_TASK_NEED_SIGN_IN = 1;


    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Plain fields are always printed, and a null String or CharSequence shows as the text
        // null. needSignIn and dynamicTaskType print as their raw numbers, not as the results of
        // needSignIn() and isDynamicTask().
        s.append("taskId = ").append(taskId)
            .append(", taskGold = ").append(taskGold)
            .append(", taskGoldUnit = ").append(taskGoldUnit)
            .append(", xqTaskState = ").append(xqTaskState)
            .append(", taskTip = ").append(taskTip)
            .append(", taskTitle = ").append(taskTitle)
            .append(", taskDesc = ").append(taskDesc)
            .append(", taskStatus = ").append(taskStatus)
            .append(", taskBtn = ").append(taskBtn)
            .append(", date = ").append(date)
            .append(", deepLink = ").append(deepLink)
            .append(", taskLink = ").append(taskLink)
            .append(", taskGoldDesc = ").append(taskGoldDesc)
            .append(", taskDisplayTitle = ").append(taskDisplayTitle)
            .append(", taskDisplayDesc = ").append(taskDisplayDesc)
            .append(", groupTaskTitle = ").append(groupTaskTitle)
            .append(", needSignIn = ").append(needSignIn)
            .append(", dynamicTaskType = ").append(dynamicTaskType);

        // Each nested object is wrapped in braces and added only when it is non-null, so an absent
        // config leaves no key at all, unlike the plain fields above.
        if (tabConfig != null) {
            s.append(", tabConfig = {");
            s.append(tabConfig.toString());
            s.append("}");
        }
        if (signList != null && signList.size() > 0) {
            s.append(", signList = {");
            for (int i = 0; i < signList.size(); i++) {
                // A null element is skipped but keeps its index, so numbering can jump, as in
                // Index 0 then Index 2. SignTaskInfo.toString starts with a comma, so an entry
                // reads as Index 0 , day = 1, taskGold = 10, status = 0; and is followed by a
                // semicolon.
                if (signList.get(i) != null) {
                    s.append("Index ").append(i)
                        .append(" ").append(signList.get(i).toString())
                        .append("; ");
                }
            }
            s.append("}");
        }
        if (activityConf != null) {
            s.append(", activityConf = {");
            s.append(activityConf.toString());
            s.append("}");
        }

        // Printed between activityConf and extraConfig, and printed even when it is 0.
        s.append(", softId = ").append(softId);
        if (extraConfig != null) {
            s.append(", extraConfig = {");
            s.append(extraConfig.toString());
            s.append("}");
        }
        // The text of this part comes entirely from SignTopicItem's own toString.
        if (topic != null) {
            s.append(", topic = {");
            s.append(topic.toString());
            s.append("}");
        }
        if (events != null) {
            s.append(", events = {");
            s.append(events.toString());
            s.append("}");
        }
        return s.toString();
    }

}
