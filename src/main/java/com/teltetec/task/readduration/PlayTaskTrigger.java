/*
 * Times video playback toward a watch-time reward task and asks for the reward once enough play
 * time has built up. Playback callbacks check login, eligibility and task availability, then move
 * the inherited state through paused, preparing, running, finished and idle. While running, a 1004
 * message is posted on tickHandler, and each onEmptyResponse call adds tickInterval to
 * playedMillis. Once the required time is reached, the start time, the joined item ids, retryTimes
 * and stage go to FinishTaskRequest with a PlayTaskResultListener as the callback. That listener
 * later resets these fields through resetState and may restart timing with startTask.
 */
package com.teltetec.task.readduration;

import android.text.TextUtils;

import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.dotask.SearchParam;
import com.teltetec.task.bean.dotask.TaskProgressBean;
import com.teltetec.task.helper.TaskDialogs;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;

import java.util.HashSet;

public class PlayTaskTrigger extends TaskTrigger {
    /**
     * retryTimes and stage start at 2 and return to 2 in resetState. setAutoPlay(true) lowers
     * retryTimes to 1, and play state 3 lowers stage to 1.
     */
    private int retryTimes = 2;
    private int stage = 2;
    private boolean maxCountReached;
    /**
     * Seconds since the epoch, set when timing starts in startTask.
     */
    private long startTime;
    /**
     * Ids of the items played in this session, sent joined by commas.
     */
    HashSet<String> itemIds = new HashSet<>();
    /**
     * 视频播放任务的类型
     */
    int taskType2 = 3;
    boolean coinMultiShown;
    String lastItemId;
    /**
     * Read time shown on the last updateProgress call; when it changes, the shown progress
     * restarts from 0.
     */
    private long lastPeriod;
    private long playedMillis;
    /**
     * Set by startPlay, restartPlay and onResume. It is cleared by onStop and by any play state
     * other than 3 or 4. The listener retries only while it is true.
     */
    boolean active;
    /**
     * Set by startTaskWithId and cleared by every play-state change and by onPlayFinished.
     */
    boolean needsRetry;

    private TaskDialogs.DoTaskListener resultCallback = new PlayTaskResultListener(this);

    protected boolean canStartTask() {
        return isLoggedIn() && !isRecording() && hasTaskItem(taskType2) && !isTaskFinished(taskType2) && isFromMatched(taskType, taskType2);
    }

    /**
     * Without a network, it clears the counters, returns to preparing and shows a no-network
     * message instead of sending.
     */
    private void requestTaskReward() {
        if (!NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            resetState();
            setStatePreparing();
            TaskTriggerView view = getView();
            if (view != null) {
                view.setText(ResourceUtils.getString(R.string.news2345_star_union_login_fail_no_net));
            }
            return;
        }
        if (isFinished()) {
            return;
        }
        // Marking the state finished before sending makes later calls return at the isFinished
        // check above, so only one request is in flight. The state stays finished until the
        // listener's onRequestFinished sets preparing.
        setStateFinished();
        String ids = buildTaskIdParam();
        // Played time is sent in whole seconds, for example 30500 ms becomes 30.
        final SearchParam searchParam = new SearchParam(tag, playedMillis / 1000L, taskType);
        final TaskProgressBean progressBean = new TaskProgressBean(startTime, ids, retryTimes, stage);
        FinishTaskRequest.finishTaskWithReward(extraInfo, searchParam, new TaskDialogs.DoTaskCallback(resultCallback, progressBean));
    }

    /**
     * Ids {"a", "b"} give "a,b" in the set's iteration order. An empty set falls back to
     * lastItemId alone.
     */
    private String buildTaskIdParam() {
        StringBuilder builder = new StringBuilder("");
        if (itemIds != null) {
            if (itemIds.size() > 0) {
                for (String id : itemIds) {
                    builder.append(id).append(",");
                }
                // Drops the trailing comma left by the loop.
                builder.deleteCharAt(builder.length() - 1);
            } else if (!TextUtils.isEmpty(lastItemId)) {
                builder.append(lastItemId);
            }
        }
        return builder.toString();
    }

    /**
     * Stops ticking, then finishes the session; with cancel true, the counters are also cleared.
     */
    private void resetTask(boolean cancel) {
        stopTick();
        finishSession(cancel);
    }

    @Override
    void onEmptyResponse() {
        if (!isRunning()) {
            // A tick arriving when the state is not running ends the session without clearing
            // counters.
            resetTask(false);
        } else if (advanceProgress()) {
            // advanceProgress returns false once the reward is requested, so ticking stops instead
            // of being rescheduled.
            scheduleTick();
        } else {
            stopTick();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        stopTick();
        needsRetry = false;
        if (playState == 3) {
            stage = 1;
            if (wasPauseTipShown() && isLoggedIn() && active) {
                showText(ResourceUtils.getString(R.string.news2345_play_tips_first_pause));
                markPauseTipShown();
            }
        } else if (playState == 4) {
            if (wasFinishTipShown() && isLoggedIn()) {
                showText(ResourceUtils.getString(R.string.news2345_play_tips_first_finish));
                markFinishTipShown();
            }
        } else {
            // Removes any pending 1004 message.
            active = false;
            cancelTaskTimer();
        }
    }

    @Override
    public void onError2(int errorType, String errorMsg, int failedStage) {

    }

    @Override
    public void onLoginResult(String errorMessage) {
        if (needsRetry) {
            startTask();
        }
    }

    @Override
    public void startPlay(String localTag, int localTaskType) {
        this.tag = localTag;
        this.taskType = localTaskType;
        active = true;
        // When login is required but missing, the task is paused. If the login tip pref is not yet
        // set, it shows 15000 ms with zero progress and posts a tick; otherwise it shows the full
        // wait time.
        if (isLoginRequired() && !isLoggedIn() && isReadTaskEnabled() && hasTaskItem(taskType2) && isFromMatched(taskType, taskType2)) {
            setStatePaused();
            this.elapsedTime = 0L;
            if (!canStart()) {
                TaskTriggerView view = getView();
                if (view != null) {
                    view.showWithTimes(15000L, 0L);
                }
                onTick();
                return;
            }
            showWaitTime(taskType2);
            return;
        }
        if (!isEligible(tag)) {
            resetTask(false);
            return;
        }
        if (!isTaskAvailable(this.tag, taskType2)) {
            showWaitTime(taskType2);
            resetTask(false);
            return;
        }
        if (!prepareTask()) {
            resetTask(false);
        }
    }

    @Override
    public void startTaskWithId(String tag, String playItemId) {
        this.tag = tag;
        if (itemIds != null && !TextUtils.isEmpty(playItemId)) {
            lastItemId = playItemId;
            itemIds.add(playItemId);
        }
        needsRetry = true;
        startTask();
    }

    @Override
    public void onStop(boolean playFinished) {
        // playFinished is passed as cancel, so a finished playback also clears the counters.
        active = false;
        coinMultiShown = false;
        cancelTaskTimer();
        resetTask(playFinished);
    }

    @Override
    protected boolean canStart() {
        // Reads the pref written by setLoginTipShown.
        return PrefsHelper.getBoolean("play_login_tip_showed", false);
    }

    public boolean advanceTimer() {
        return maxCountReached;
    }

    @Override
    public void onPlayFinished() {
        needsRetry = false;
    }

    public void setMaxCountReached(boolean reached) {
        this.maxCountReached = reached;
    }

    @Override
    public void stopTick() {
        super.stopTick();
        // After stopping, it falls back to preparing unless the task is finished or paused, so
        // startTask can run again.
        if (!isFinished() && !isPaused()) {
            setStatePreparing();
        }
    }

    /**
     * 重新发送计时消息（1004）
     */
    @Override
    protected void onTick() {
        if (tickHandler == null) {
            return;
        }
        // Removing any pending 1004 first keeps at most one timing message queued.
        if (tickHandler.hasMessages(1004)) {
            tickHandler.removeMessages(1004);
        }
        tickHandler.sendEmptyMessageDelayed(1004, tickInterval);
    }

    protected void tryRequestReward() {
        stopTick();
        if (!canStartTask()) {
            // If the task no longer qualifies at request time, the session ends and the counters
            // are cleared.
            resetTask(true);
            return;
        }
        requestTaskReward();
    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * Called by the listener after each request. lastItemId is kept so it can be re-added.
     */
    final void resetState() {
        startTime = 0;
        retryTimes = 2;
        stage = 2;
        playedMillis = 0L;
        itemIds.clear();
    }

    @Override
    public void restartPlay(String tag) {
        this.tag = tag;
        active = true;
        // Same flow as startPlay, but it keeps the current taskType and does not reset
        // elapsedTime.
        if (isLoginRequired() && !isLoggedIn() && isReadTaskEnabled() && hasTaskItem(taskType2) && isFromMatched(taskType, taskType2)) {
            setStatePaused();
            if (!canStart()) {
                TaskTriggerView view = getView();
                if (view != null) {
                    view.showWithTimes(15000L, 0L);
                }
                onTick();
                return;
            }
            showWaitTime(taskType2);
            return;
        }
        if (!isEligible(tag)) {
            resetTask(false);
            return;
        }
        if (!isTaskAvailable(this.tag, taskType2)) {
            showWaitTime(taskType2);
            resetTask(false);
            return;
        }
        if (!prepareTask()) {
            resetTask(false);
        }
    }

    @Override
    public void setAutoPlay(boolean isPlay) {
        try {
            if (isPlay) {
                retryTimes = 1;
                showTaskFinishedTip();
            } else {
                showTaskDone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        active = true;
        if (!isLoggedIn()) {
            if (isReadTaskEnabled()) {
                // While logged out, a pending login-tip countdown resumes only if time has already
                // elapsed.
                if (!canStart() && elapsedTime > 0) {
                    onTick();
                }
            }
        } else if (isPaused()) {
            // Leaving paused first lets startPlay's prepareTask set preparing. startTask needs
            // that, because it returns early when idle or paused.
            setStateIdle();
            startPlay(tag, taskType);
            if (needsRetry) {
                startTask();
            }
        }
    }

    final void startTask() {
        // Timing starts only from preparing: idle ends the session, and paused or finished do
        // nothing.
        if (isIdle()) {
            resetTask(false);
            return;
        }
        if (isPaused()) {
            return;
        }
        if (isFinished()) {
            return;
        }
        if (!isEligible(tag)) {
            resetTask(false);
            return;
        }
        if (!isTaskAvailable(tag, taskType2)) {
            showWaitTime(taskType2);
            resetTask(false);
            return;
        }
        startTime = System.currentTimeMillis() / 1000L;
        setStateRunning();
        scheduleTick();
    }

    protected boolean isEligible(String tag) {
        return isLoginRequired() && isLoggedIn() && !isRecording() && hasTaskItem(taskType2) && !isTaskFinished(taskType2) && isFromMatched(taskType, taskType2);
    }

    @Override
    protected void setLoginTipShown(boolean shown) {
        PrefsHelper.setBoolean("play_login_tip_showed", shown);
    }

    @Override
    protected String getTipText() {
        return ResourceUtils.getString(R.string.news2345_play_tips_login);
    }

    /**
     * Shows the full read time as both the total and the progress.
     */
    protected void showWaitTime(int taskType2) {
        TaskTriggerView view = getView();
        if (view != null) {
            long readTimeMillis = getReadTimeMillis(taskType2);
            view.showWithTimes(readTimeMillis, readTimeMillis);
        }
    }

    protected void finishSession(boolean cancel) {
        // Once finished, this does nothing, so a pending request's finished state is not
        // overwritten.
        if (isFinished()) {
            return;
        }
        if (cancel) {
            resetState();
        }
        setStateIdle();
    }

    protected boolean advanceProgress() {
        // For example, with tickInterval 1000 and playedMillis 29000, the new value is 30000; if
        // that meets the read time, the reward is requested.
        playedMillis += tickInterval;
        TaskTriggerView view = getView();
        if (view != null) {
            view.setProgress(playedMillis);
            if (isLoggedIn() && wasFirstPlayTipShown()) {
                view.setText(ResourceUtils.getString(R.string.news2345_play_tips_first_play));
                markFirstPlayTipShown();
            }
        }
        if (isReadTimeReached(playedMillis, taskType2)) {
            tryRequestReward();
            return false;
        }
        return true;
    }

    protected void updateProgress() {
        if (isRecording()) {
            showTaskProgress();
        } else {
            TaskTriggerView view = getView();
            if (view != null) {
                long readTimeMillis = getReadTimeMillis(taskType2);
                long progress = 0;
                // For example, on the first call lastPeriod is 0, so a read time of 30000 shows
                // progress 0 and is remembered. A later call with the same read time shows
                // playedMillis.
                if (readTimeMillis == lastPeriod) {
                    progress = playedMillis;
                } else {
                    lastPeriod = readTimeMillis;
                }
                view.showWithTimes(readTimeMillis, progress);
            }
        }
    }

    protected boolean prepareTask() {
        updateProgress();
        if (!isFinished()) {
            setStatePreparing();
        }
        return true;
    }

    /**
     * These prefs default to true and are set false once their tip is shown, so each tip appears
     * only the first time.
     */
    private boolean wasPauseTipShown() {
        return PrefsHelper.getBoolean(PAUSE_RECORD_FIRST_TIMER_KEY, true);
    }

    private boolean wasFinishTipShown() {
        return PrefsHelper.getBoolean(FINISH_RECORD_FIRST_TIMER_KEY, true);
    }

    private void markPauseTipShown() {
        PrefsHelper.setBoolean(PAUSE_RECORD_FIRST_TIMER_KEY, false);
    }

    private void cancelTaskTimer() {
        if (tickHandler == null) {
            return;
        }
        tickHandler.removeMessages(1004);
    }

    private void markFirstPlayTipShown() {
        PrefsHelper.setBoolean(PLAY_RECORD_FIRST_TIMER_KEY, false);
    }

    private void markFinishTipShown() {
        PrefsHelper.setBoolean(FINISH_RECORD_FIRST_TIMER_KEY, false);
    }

    private boolean wasFirstPlayTipShown() {
        return PrefsHelper.getBoolean(PLAY_RECORD_FIRST_TIMER_KEY, true);
    }
}
