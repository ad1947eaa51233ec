/*
 * Keeps the list of task triggers for the current mode and fans each detail-page event out to all
 * of them. The start and restart methods rebuild the list through setMode, while finishTasks,
 * cancelTasks and restartNewsTask clear it through reset. The trigger objects are created lazily
 * and reused across mode changes. callbackAdapter is the view handed to triggers, and it forwards
 * each call to the TaskRewardView that setListener last registered, which is held weakly. Methods
 * that loop over the list do nothing before a start call or after a reset, because the list is
 * then empty.
 */
package com.teltetec.task.manager;

import android.text.TextUtils;

import com.teltetec.log.NewsLog;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.readduration.PlayTaskTrigger;
import com.teltetec.task.readduration.ReadDurationTask;
import com.teltetec.task.readduration.ReadTaskController;
import com.teltetec.task.readduration.TaskTrigger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that routes detail-page task events to the TaskTrigger handlers for the current mode.
 * Mode 1 uses ReadTaskController plus ReadDurationTask, mode 2 uses PlayTaskTrigger, and any other
 * mode uses none.
 */
public class TaskDispatcher {
    /**
     * Triggers of the current mode, called in list order; in mode 1, ReadTaskController comes
     * before ReadDurationTask.
     */
    private List<TaskTrigger> handlers = new ArrayList<>();
    private TaskTrigger.TaskTriggerView callbackAdapter = new TaskTrigger.TaskTriggerView() {
        // Looks up the reward view at call time, so a listener set after a trigger started still
        // gets its calls; if no listener is set, or it was collected, each call is dropped.
        private TaskRewardView getRewardView() {
            if (listenerRef != null) {
                return listenerRef.get();
            } else {
                return null;
            }
        }

        @Override
        public void detach() {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.removeFloatView();
            }
        }

        @Override
        public void setProgress(long progress) {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.setProgress(progress);
            }
        }

        @Override
        public void setGoldCoin(long coin) {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                // The coin count is narrowed to int, so values above Integer.MAX_VALUE wrap.
                rewardView.updateState((int) coin);
            }
        }

        @Override
        public void showWithTimes(long allTime, long startTime) {
            TaskRewardView rewardView = getRewardView();
            // A non-positive total time shows nothing.
            if (rewardView != null && allTime > 0) {
                rewardView.showProgress(allTime, startTime);
            }
        }

        @Override
        public void showTaskReward(DoTaskDataModel doTaskDataModel) {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.showRewardDialog(doTaskDataModel);
            }
        }

        @Override
        public void setText(CharSequence text) {
            // Null or empty text leaves the current tips unchanged.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.showTips(text);
            }
        }

        @Override
        public void setImageUrl(String imageUrl) {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.updatePacketImage(imageUrl);
            }
        }

        @Override
        public void show2() {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.showFloatView();
            }
        }

        @Override
        public void dismiss() {
            TaskRewardView rewardView = getRewardView();
            if (rewardView != null) {
                rewardView.hideFloatView();
            }
        }
    };
    /**
     * 0 after construction and after reset; 1 and 2 select trigger sets in setMode, and several
     * methods below act only in mode 2 or skip mode 1 or mode 2.
     */
    private int mode;
    /**
     * Only startNewsTask and restartNewsTask pass this reference to triggers, so setDetailFragment
     * must be called before them for triggers to see the page.
     */
    private WeakReference<BaseNewsDetailFragment> detailRef;

    /**
     * Each trigger is created on first use and kept after reset, so the same object is reused
     * across mode switches, and unlockHandlers can reach it even when it is not in the current
     * list.
     */
    private TaskTrigger readerHandler;
    private TaskTrigger listHandler;
    private TaskTrigger defaultHandler;
    private WeakReference<TaskRewardView> listenerRef;
    private static TaskDispatcher instance;
    /**
     * Task id from the latest start or restart call, null after reset; notifyTaskStatus and
     * resumeTask pass it to triggers, and it gates markPlaying.
     */
    private String currentTaskId;


    private TaskDispatcher() {

    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Any mode other than 1 or 2 leaves the list empty, so every loop over it does nothing.
     */
    private void setMode(int mode) {
        this.mode = mode;
        handlers.clear();
        if (mode == 1) {
            addDefaultHandler();
            addReaderHandler();
        } else if (mode == 2) {
            addListHandler();
        }
    }

    private void addDefaultHandler() {
        if (defaultHandler == null) {
            defaultHandler = new ReadTaskController();
        }
        handlers.add(defaultHandler);
    }

    /**
     * Only the list is cleared; trigger instances and both weak references survive.
     */
    private void reset() {
        currentTaskId = null;
        this.mode = 0;
        if (handlers != null) {
            handlers.clear();
        }
    }

    private void addReaderHandler() {
        if (readerHandler == null) {
            readerHandler = new ReadDurationTask();
        }
        handlers.add(readerHandler);
    }

    private void addListHandler() {
        if (listHandler == null) {
            listHandler = new PlayTaskTrigger();
        }
        handlers.add(listHandler);
    }

    /**
     * 分发任务返回结果
     */
    public void dispatchResult(int status, String tips, int earnings) {
        // Reaches every trigger of the current mode, unlike the status methods below that are
        // limited to mode 2.
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.onError2(status, tips, earnings);
        }
    }

    /**
     * 设置详情对象
     */
    public void setDetailFragment(BaseNewsDetailFragment detailFragment) {
        NewsLog.error("TaskListUpdate", "setBaseDetailFragment--" + detailFragment);
        this.detailRef = new WeakReference<>(detailFragment);
    }

    public void setListener(TaskRewardView listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void notifyTaskStatus(String currentTaskState) {
        if (mode != 2) {
            return;
        }
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            // Passes the stored id, not one supplied by the caller.
            handler.startTaskWithId(currentTaskId, currentTaskState);
        }
    }

    /**
     * 启动新闻任务
     */
    public void startNewsTask(String currentNewsId, int curMode, int newsType, String currentTaskState) {
        // setMode clears the previous list without calling onStop, so the old triggers are not
        // stopped here.
        setMode(curMode);
        this.currentTaskId = currentNewsId;
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            // startTask and restartTask skip setView and setDetailFragmentRef, so only this method
            // and restartNewsTask attach the view and page reference.
            handler.setView(callbackAdapter);
            handler.setDetailFragmentRef(detailRef);
            handler.startPlay(currentNewsId, newsType);
            handler.setExtraInfo(currentTaskState);
        }
    }

    /**
     * 启动任务
     */
    public void startTask(String newsId, int curMode, String currentTaskState) {
        setMode(curMode);
        this.currentTaskId = newsId;
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            // Triggers get restartPlay with only the id, without a news type.
            handler.restartPlay(newsId);
            handler.setExtraInfo(currentTaskState);
        }
    }

    public void setHandlersEnabled(boolean enable) {
        // Skipped in mode 1, and other modes besides 2 have no triggers, so in effect this reaches
        // triggers only in mode 2.
        if (mode == 1) {
            return;
        }
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.setAutoPlay(enable);
        }
    }

    public void onTaskExpired(String currentTaskState) {
        if (mode != 2) {
            return;
        }
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            // Play state 3 is sent on expiry and 4 on completion; the state string passed in is
            // not forwarded to triggers.
            handler.onPlayStateChanged(3);
        }
    }

    public void onTaskCompleted(String currentTaskState) {
        if (mode != 2) {
            return;
        }
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.onPlayStateChanged(4);
        }
    }

    public void markPlaying() {
        // Does nothing once reset has cleared the task id, so it has effect only after a start or
        // restart call.
        if (TextUtils.isEmpty(currentTaskId)) {
            return;
        }
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.onPlayStateChanged(2);
        }
    }

    /**
     * 当任务列表刷新时
     */
    public void onTaskListRefreshed() {
        NewsLog.error("TaskListUpdate", "当任务列表刷新时");
        BaseNewsDetailFragment fragment = detailRef != null ? detailRef.get() : null;
        if (fragment != null) {
            NewsLog.error("TaskListUpdate", "当任务列表刷新时--存在DetailFragment");
            fragment.onFetchTaskListSuccess();
        }
    }

    public void pauseHandlers() {
        // Skipped in mode 2, so in effect this reaches triggers only in mode 1.
        if (mode == 2) {
            return;
        }
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.onRequestFinished();
        }
    }

    /**
     * 结束任务并重置状态
     */
    public void finishTasks() {
        // Triggers are stopped with false before reset clears the list; in the other order they
        // would never be stopped.
        if (handlers != null && handlers.size() > 0) {
            for (TaskTrigger handler : handlers) {
                handler.onStop(false);
            }
        }
        reset();
    }


    public void clearDetailFragment() {
        // Notifies the list trigger whenever it has ever been created, even if the current mode is
        // not 2.
        if (listHandler != null) {
            listHandler.onPlayFinished();
        }
        detailRef = null;
        NewsLog.error("TaskListUpdate", "从详情页退回列表页时,清除详情fragment实例");
    }

    public void unlockHandlers() {
        // Stops every trigger created so far with true, whether or not it is in the current list.
        if (listHandler != null) {
            listHandler.onStop(true);
        }
        if (readerHandler != null) {
            readerHandler.onStop(true);
        }
        if (defaultHandler != null) {
            defaultHandler.onStop(true);
        }
    }

    public void resumeTask() {
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            // Passes the stored task id, which is null after reset.
            handler.onLoginResult(currentTaskId);
        }
    }

    public void restartNewsTask(String newsId, int curMode, int newsType, String currentTaskState) {
        // reset clears the list without calling onStop on the old triggers; the start sequence of
        // startNewsTask then runs again.
        reset();
        setMode(curMode);
        this.currentTaskId = newsId;
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.setView(callbackAdapter);
            handler.setDetailFragmentRef(detailRef);
            handler.startPlay(newsId, newsType);
            handler.setExtraInfo(currentTaskState);
        }
    }

    public void restartTask(String newsId, int curMode, int newsType, String currentTaskState) {
        setMode(curMode);
        this.currentTaskId = newsId;
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            // Uses tryStart and, like startTask, attaches no view or page reference.
            handler.tryStart(newsId, newsType);
            handler.setExtraInfo(currentTaskState);
        }
    }

    public void cancelTasks() {
        // Same sequence as finishTasks: stop every trigger with false, then reset.
        if (handlers != null && handlers.size() > 0) {
            for (TaskTrigger handler : handlers) {
                handler.onStop(false);
            }
        }
        reset();
    }

    public void onHandlersReset() {
        if (handlers == null || handlers.size() <= 0) {
            return;
        }
        for (TaskTrigger handler : handlers) {
            handler.reset();
        }
    }

    public static int newsTypeOf(NewsItem newsItem) {
        // null gives 0, type 2 gives 2, and any other type gives 1; e.g. a type-3 item maps to 1.
        int newsType = 0;
        if (newsItem != null) {
            if (newsItem.iGetNewsType() == 2) {
                newsType = 2;
            } else {
                newsType = 1;
            }
        }
        return newsType;
    }
}
