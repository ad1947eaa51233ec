/*
 * Gives a gold-coin task reward on a web ad page, triggered either after enough taps inside the
 * page or, when a deeplink whitelist is present, when a page finishes loading. loadArguments picks
 * the mode from the bundle and turns rewards off when any count is missing or the finished count
 * has reached the maximum. In click mode a touch listener feeds onTouchClicked, which counts
 * debounced taps up to clickLimit. Both triggers go through startTask, whose callbacks update
 * finishedTimes and taskRunning. A shared one-second debounce and the taskRunning flag keep
 * triggers from overlapping.
 */
package com.melrevik.ui.infostream.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.melrevik.ui.base.activity.WebViewTouchClickListener;
import com.melrevik.ui.xingqiu.XQTaskCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.util.ToastUtil;
import com.galdetix.goldcoin.GoldCoinUtils;

import java.util.List;

/**
 * 淘宝CPC功能
 * 根据点击次数或页面加载完成触发任务
 */

public class TaoBaoCPCWebViewAdFragment extends WebViewAdFragment {
    private static final int MODE_NONE = 0;
    private static final int MODE_CLICK = 1;
    private static final int MODE_PAGE_FINISH = 2;

    public static final String KEY_CONFIG_CLICK_NUM = "key_config_click_num";
    public static final String KEY_FINISH_TASK_TIMES = "key_finish_task_times";
    public static final String KEY_MAX_TASK_TIMES = "key_max_task_times";

    /**
     * MODE_NONE disables both triggers. MODE_CLICK counts taps, and MODE_PAGE_FINISH fires on page
     * load.
     */
    private int mode;
    private int clickCount; // 页面内交互的次数

    /**
     * These three stay -1 when missing from the arguments, and any -1 forces MODE_NONE.
     */
    private int maxTaskTimes;
    private int clickLimit;
    private int finishedTimes;
    /**
     * Shared by the tap and page-finish triggers, so one debounce window covers both. It starts at
     * 0, so the first trigger always passes.
     */
    private long lastClickTime;

    /**
     * Set true only when the task manager reports taskStart, and cleared on success or failure.
     */
    private boolean taskRunning;

    /**
     * 防抖保护时间
     */
    private static final long CLICK_INTERVAL_MS = 1000;

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // Relies on super.loadArguments having filled the whitelist, so the super call must come
        // first.
        if (deeplinkWhitelist != null && !deeplinkWhitelist.isEmpty()) {
            mode = MODE_PAGE_FINISH;
        } else {
            mode = MODE_CLICK;
        }
        Bundle extra = getArguments();
        if (extra != null) {
            clickLimit = extra.getInt(KEY_CONFIG_CLICK_NUM, -1);
            maxTaskTimes = extra.getInt(KEY_MAX_TASK_TIMES, -1);
            finishedTimes = extra.getInt(KEY_FINISH_TASK_TIMES, -1);

            // Example: click num 3, max 5, finished 5 gives MODE_NONE because 5 >= 5.
            if (clickLimit == -1 || maxTaskTimes == -1 || finishedTimes == -1) {
                mode = MODE_NONE;
            } else {
                if (finishedTimes >= maxTaskTimes) {
                    mode = MODE_NONE;
                }
            }
        } else {
            mode = MODE_NONE;
        }

        if (mode != MODE_CLICK) {
            return;
        }

        // A limit of 0 starts the task right away, with no taps and no touch listener.
        if (clickLimit == 0) {
            startTask();
        } else if (webView != null) {
            webView.setOnTouchListener(new WebViewTouchClickListener(
                    new WebViewTouchClickListener.TouchClickCallBack() {
                        @Override
                        public void isClicked() {
                            onTouchClicked();
                        }
                    }));
        }
    }

    private void onTouchClicked() {
        // Example with clickLimit 3 and taps at 0 s, 0.5 s, 1.2 s and 2.5 s: the 0.5 s tap falls
        // inside the debounce window, so the count reaches 3 only at 2.5 s, and the task starts
        // then.
        if (!tryAcquireClick()) {
            return;
        }
        if (taskRunning) {
            return;
        }
        if (finishedTimes >= maxTaskTimes) {
            return;
        }
        clickCount++;
        if (clickCount >= clickLimit) {
            startTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page starts the tap count from zero.
        resetClickCount();
    }

    @Override
    protected void onPageFinished(String currentUrl) {
        super.onPageFinished(currentUrl);
        if (mode != MODE_PAGE_FINISH) {
            return;
        }
        startTaskOnPageFinished();
    }

    private void startTaskOnPageFinished() {
        // Several page loads finishing within one second start the task at most once.
        if (!tryAcquireClick()) {
            return;
        }
        if (taskRunning) {
            return;
        }
        if (finishedTimes >= maxTaskTimes) {
            return;
        }
        startTask();
    }

    private void startTask() {
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(19, "",
                new XQTaskCallBack() {
                    @Override
                    public void taskStart() {
                        taskRunning = true;
                    }

                    @Override
                    public void taskDone(int code, int gold, String message, XQTaskGoldEntity.AdConf adConf,
                                         List<String> searchWordList, int finishTaskNum) {
                        // The reward animation needs a positive amount and an attached activity.
                        if (gold > 0 && getActivity() != null) {
                            GoldCoinUtils.showGoldReward(TaoBaoCPCWebViewAdFragment.this.getActivity(), gold);
                        }
                        // Takes the count reported by the callback. Once it reaches maxTaskTimes,
                        // both triggers stop.
                        finishedTimes = finishTaskNum;
                        resetClickCount();
                        taskRunning = false;
                    }

                    @Override
                    public void doFailure(int code, int subCode, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showMessage(message);
                        }
                        // The tap count is left as is on failure, so it is still at or above the
                        // limit and the next accepted tap retries at once.
                        taskRunning = false;
                    }
                });
    }

    private void resetClickCount() {
        if (mode == MODE_CLICK) {
            clickCount = 0;
        }
    }

    private boolean tryAcquireClick() {
        long now = System.currentTimeMillis();
        // Strictly more than 1000 ms must pass. A tap exactly 1000 ms later is rejected.
        if (now - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
