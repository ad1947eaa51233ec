package com.melrevik.ui.home.manage;

/**
 * What the management page asks of its presenter.
 */
public interface ManagePresenter {

    void onCreate();

    /**
     * The page is shown (again): the tool list and the ball are refreshed.
     */
    void onInitView();

    void onDestroy();

    /**
     * Memory score of the acceleration ball: 100 means nothing to speed up.
     */
    int getBallScore();

    /**
     * The one-key speed-up: ends other apps' background processes.
     */
    void killBackgroundProcess();

    void onBallAnimEnd();

    void setAccelerationOver();

    /**
     * The memory use (percent) changed.
     */
    void onMeminfoUpdate(int usedPercent);

    void updateScore(int score);

    /**
     * Cleaning finished: the clean entry no longer shows what there is to clean.
     */
    void updateClean();

    void updatePreRefreshTime();

    /**
     * The red point of the items of this type has been seen.
     */
    void onRedPointClick(int type);

    void sendEvent(String eventName);

    boolean isCheckUpdating();

    void fetchGameData();

    void updateUnReadNewsCount();

    /**
     * Shows the number of app updates after the delay.
     */
    void updateUpgradeCountDelay(long delayMillis);
}
