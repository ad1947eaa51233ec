package com.melrevik.ui.xingqiu.view;

import com.melrevik.data.model.ActItem;
import com.melrevik.ui.xingqiu.model.AccountInfo;
import com.melrevik.ui.xingqiu.model.ActionConfig;
import com.melrevik.ui.xingqiu.model.SingleTaskData;

import java.util.List;

/**
 * The task centre screen as its presenter sees it.
 */
public interface IXQTaskView {

    void onLoadFailed();

    void onLoadSuccess();

    /**
     * @param state 0 logged in, 1 the login must be changed, 2 not logged in
     */
    void renderHeader(AccountInfo accountInfo, ActionConfig actionConfig, int state);

    void renderDailyTasks(List<SingleTaskData> tasks, ActItem pendingTurntable);

    void setXQGroupTaskTitle(String title);

    void setRewardBtnVisible(boolean visible);
}
