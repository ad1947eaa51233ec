package com.melrevik.ui.home.left;

/**
 * The left drawer as its check-in presenter drives it.
 */
public interface LeftSlideView {

    void setUnCheckin();

    void setCheckining();

    void setCheckinFinished();

    void openTaskCenter();

    void showUnloginDialog();

    /**
     * The user's data changed: the drawer shows it anew.
     */
    void updateInfo();

    void showDoneTask(int doneTaskCount, int totalTaskCount);
}
