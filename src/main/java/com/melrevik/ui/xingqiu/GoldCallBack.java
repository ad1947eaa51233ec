package com.melrevik.ui.xingqiu;

/**
 * Receives the gold total of unfinished tasks, worked out by requestGoldTip.
 */
public interface GoldCallBack {
    /**
     * 回调
     *
     * @param tipGold 尚未完成的任务总金币
     */
    void showGoldTip(int tipGold);
}
