/*
 * Models one page of the game task list: paging numbers, a claimable daily gold amount as text,
 * and per-game items that pair an app entry with its task details and a total gold amount.
 */
package com.melrevik.ui.xingqiu.model;

import com.melrevik.data.http.model.ListAppEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function : 兴趣 之 游戏任务列表
 */

public class GameTaskInfo {

    public int totalPage;
    public int currentPage;
    // 可领取每日任务金额
    public String taskGainGold;
    public ArrayList<GameTaskItem> gameTaskList;

    /**
     * Both nested classes are Serializable, so every non-null field in them, including
     * ListAppEntity, must also be serializable or Java serialization fails.
     */
    public static class GameTaskItem implements Serializable {
        public ListAppEntity softInfo;
        public ArrayList<TaskDetailInfo> taskDetailList;
        public String taskTotalGold;
    }

    public static class TaskDetailInfo implements Serializable {
        // 任务ID
        public int taskId;
        // 任务名称
        public String taskName;
        // 任务描述
        public String taskDesc;
        // 领取任务的状态
        public int taskStatus;
        // 任务金额
        public String taskGold;
        // 任务类型
        public int taskType;

    }

}
