/*
 * Declares the point wall screen, covering the task app list, a banner URL, an upper limit figure,
 * and the retry and loading states.
 */
package com.melrevik.ui.usercenter.view;

import com.melrevik.ui.usercenter.model.TaskItem;

import java.util.List;

/**
 * 任务中心界面  "积分墙"的view
 */
public interface PointWallView{
    void showAppList(List<TaskItem> taskItems);
    void showBanner(String bannerUrl);
    void showUpperLimit(int upperLimit);
    void showRetryView();
    void hideLoadingView();
}
