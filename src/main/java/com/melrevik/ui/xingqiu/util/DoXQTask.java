package com.melrevik.ui.xingqiu.util;

import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.view.UseAppTaskActivity;

/**
 * Reads the state of the app tasks from the task list XingQiuTaskManager last loaded and the use
 * gain the use-app page last asked.
 */
public class DoXQTask {

    /** search and download apps */
    private static final int TASK_SEARCH_DOWNLOAD = 6;

    /**
     * The search-download task is in the list and not finished yet.
     */
    public static boolean isEnabled() {
        SingleTaskData task = XingQiuTaskManager.getInstance().getTask(TASK_SEARCH_DOWNLOAD);
        return task != null && !task.hasFinished();
    }

    /**
     * How many more apps the search-download task needs.
     */
    public static int getNeedCount() {
        SingleTaskData task = XingQiuTaskManager.getInstance().getTask(TASK_SEARCH_DOWNLOAD);
        if (task == null || task.extraConfig == null) {
            return 0;
        }
        return Math.max(0, task.extraConfig.maxTimes - task.extraConfig.finishTimes);
    }

    /**
     * Coins a day for using an app of the use-app task, as the use gain of its apps says.
     */
    public static int getDailyCoin() {
        return UseAppTaskActivity.dailyCoin;
    }
}
