/*
 * Receives the outcome of one task-completion request: taskStart when the request goes out, then
 * taskDone with reward details or doFailure with codes.
 */
package com.melrevik.ui.xingqiu;

import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;

import java.util.List;

public interface XQTaskCallBack {
    void taskStart();

    void taskDone(int taskId, int taskGold, String taskDesc, XQTaskGoldEntity.AdConf adConf, List<String> packageList, int finishTimes);

    void doFailure(int taskId, int errorCode, String errorMsg);
}
