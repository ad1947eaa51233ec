/*
 * Aggregates one task-center response: task lists, account info, gold rules, a notice, ad and
 * withdrawal configs, blacklists and guide-task settings.
 */
package com.melrevik.ui.xingqiu.model;

import com.melrevik.data.model.ActItem;

import java.util.List;

/**
 * Function : 任务中心数据
 */

public class TaskCenterData {

    /**
     * Compared with gainPageBtn; per that field's note, any other value hides the button.
     */
    public static final int SHOW_BTN = 1;

    public List<SingleTaskData> taskList;
    public AccountInfo accountInfo;
    public TaskGainRuleInfo taskGainRule;
    public ActItem noticeInfo;
    public ActionConfig adConf;
    public List<String> usageBlackList;
    public ActionConfig withdrawConf;
    public int gainPageBtn;//是否显示按钮[1显示 其他不显示]
    public List<SingleTaskData> recentTaskGain;
    public List<String> highTaskBlackList;//引流权限
    public XQHighGuideConfig highTaskConf;//引导配置
    // 引导任务title
    public String xqlmGroupTaskTitle;

}
