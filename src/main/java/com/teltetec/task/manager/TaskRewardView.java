package com.teltetec.task.manager;

import com.teltetec.task.bean.dotask.DoTaskDataModel;

/**
 * The reading-reward float of a detail page, driven by the task triggers through TaskDispatcher.
 */
public interface TaskRewardView {

    void showProgress(long totalTime, long progress);

    void setProgress(long progress);

    void updateState(int state);

    void updatePacketImage(String img);

    void showTips(CharSequence charSequence);

    void showRewardDialog(DoTaskDataModel doTaskDataModel);

    void showFloatView();

    void hideFloatView();

    void removeFloatView();
}
