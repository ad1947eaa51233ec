/*
 * Measures how long a logged-in user reads, keeps a per-user daily total in preferences and
 * per-task totals in TaskStore, and reports to the server each time the total passes the next rule
 * threshold. startPlay and restartPlay check the rules, keys and availability, flush pending time
 * and roll over the day, then move to preparing. startReading, reached through onLoginResult or
 * onError2, moves to running and schedules a tick. onReadTick counts one interval per counted
 * tick, enforces the daily cap, shows tips and may call reportReadDuration. DoTaskCallback then
 * updates the send flag and failure count, which are preference values shared by every instance.
 */
package com.teltetec.task.readduration;

import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.log.NewsLog;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.RemainTimeParam;
import com.teltetec.task.bean.dotask.ReadDurationParam;
import com.teltetec.task.bean.tasklist.ReadTipsDataModel;
import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.database.TaskStore;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.screen.DateUtils;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.TaskReporter;
import com.teltetec.vexn.callback.JsonResponseCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReadDurationTask extends TaskTrigger {
    /**
     * Message code for the tick handler; scheduleTick, stopTick and resetState remove only this
     * code.
     */
    private static final int MH_TICK                = 1002;
    /**
     * canReport allows sending while the stored failure count is at most 9, so the tenth
     * consecutive failure (count 10) blocks reports until onNewDay resets the count to 0.
     */
    private final        int requestFailCacheCount  = 9;
    /**
     * Set only by startPlay; restartPlay reuses the previous scene.
     */
    private              int sceneType;
    /**
     * Task type passed to rule lookups, TaskStore and canStartTask.
     */
    private              int readType               = 2;
    /**
     * -1 means not yet loaded; getTipsProgress reads it lazily from preferences.
     */
    private              int tipsProgress           = -1;
    /**
     * True means the next onReadTick counts one interval. False means it stops ticking and falls
     * back to preparing until onError2 sets it again.
     */
    private              boolean isDelayed          = true;
    /**
     * Thresholds in seconds, compared against totals divided by 1000, sorted ascending and indexed
     * by the read task's finishedTimes.
     */
    private              List<Long> readLimitMaxList;
    private              List<ReadTipsDataModel>    tipsList;
    /**
     * Tip cached for the current progress, cleared after it is shown or on a visible stop.
     */
    private              ReadTipsDataModel          tipsDataModel;
    private              String                     taskKey;
    /**
     * elapsedRealtime when running began; 0 means unset.
     */
    private              long                       readStartTime;
    /**
     * Milliseconds; grows by one interval per counted tick and is zeroed by resetState.
     */
    private              long                       unSaveCumulativeReadTime;//未持久化本地的累计阅读时长
    private              long                       baseCumulativeReadTime;//基准时间
    /**
     * Milliseconds: the rule's remainTime seconds times 1000, e.g. 30 gives 30000.
     */
    private              long                       interval;//计时间隔
    /**
     * Milliseconds, e.g. a maxReadTime of 600 gives 600000.
     */
    private              long                       singleReadLimit;//单用户一天阅读时间上限
    /**
     * Milliseconds already stored for this task, refreshed by each isLimit call.
     */
    private              long                       singleReadTime;//已记录的阅读时长
    /**
     * Built from the user id in isKeysPrepared; preference reads that depend on it need that call
     * first.
     */
    private              String                     cumulativeReadKey;//累计阅读key
    private              String                     cumulativeReadTimestampKey;//累计阅读时间戳key

    /**
     * Global preference flag; reportReadDuration clears it before sending and the callback may
     * restore it.
     */
    public static void setCanSendRequest(boolean flag){
        PrefsHelper.setBoolean("key_can_send_request", flag);
    }

    /**
     * The task is held weakly so a pending request does not keep it alive. The send flag is
     * restored even when the task is gone; the fail count is updated only while the task exists.
     */
    public static class DoTaskCallback extends JsonResponseCallback<DoTaskBean>{
        private WeakReference<ReadDurationTask> taskWeakReference;//task weak reference
        /**
         * Uploaded through RewardUtils only when the server answers with subCode 10000.
         */
        private JsonConvertible taskRecord;

        public DoTaskCallback(ReadDurationTask task, JsonConvertible taskRecord){
            this.taskWeakReference = new WeakReference<ReadDurationTask>(task);
            this.taskRecord = taskRecord;
        }

        @Override
        public void onError(Response<DoTaskBean> response) {
            super.onError(response);
            ReadDurationTask task = taskWeakReference.get();
            // Restored so that a later threshold check can retry after a transport error.
            setCanSendRequest(true);
            if (task != null) {
                // Counts consecutive failures; canReport stops once this exceeds
                // requestFailCacheCount.
                int cacheCount = task.getRequestFailCount() + 1;
                setRequestFailCount(cacheCount);
                EventTracker.trackEvent(new String[]{"task_readdura_reconnect", "" + cacheCount});
            }

            if (response != null && response.getException() != null) {
                EventTracker.trackError("https://api.example/v1/apiTask/finishTask", response.getException());
            }

        }

        @Override
        public void onSuccess(Response<DoTaskBean> response) {
            super.onSuccess(response);
            ReadDurationTask task = taskWeakReference.get();
            if (task != null) {
                // Any path below that does not set the flag back to true leaves reporting blocked
                // until onNewDay resets it.
                setCanSendRequest(false);
            }
            if (response == null) {
                return;
            }
            DoTaskBean doTaskBean = response.body();
            if (doTaskBean == null) {
                return;
            }
            if (doTaskBean.doTaskDataModel != null) {
                // Freeze value 2 updates the manager's status and ends handling, with no reward
                // and the send flag left false.
                if (doTaskBean.doTaskDataModel.freeze == 2) {
                    TaskListManager.getInstance().setStatusValue(2);
                    return;
                }
            }
            // 10000 is the success code: the reward is shown only when goldCoin is positive and a
            // view exists, and sending is re-enabled for the next threshold.
            if (doTaskBean.subCode == 10000) {
                RewardUtils.uploadTaskBean(taskRecord);
                if (task != null) {
                    if (doTaskBean.doTaskDataModel != null) {
                        if(doTaskBean.doTaskDataModel.goldCoin > 0){
                            TaskTriggerView taskView = task.getView();
                            if(taskView != null){
                                taskView.showTaskReward(doTaskBean.doTaskDataModel);
                            }
                        }
                    }
                }
                setCanSendRequest(true);
                TaskReporter.reportTaskFinish("readdura");
                EventTracker.trackEvent(new String[]{"task_finish", "readdura"});
                TaskListManager.getInstance().updateTaskModel(doTaskBean.doTaskDataModel);

                if (doTaskBean.doTaskDataModel == null) {
                    return;
                }

                // isGetNew 1 triggers a refetch of the task list.
                if(doTaskBean.doTaskDataModel.isGetNew == 1){
                    FetchTaskListRequest.fetchTaskListIfOnline();
                    NewsLog.error("TaskListUpdate","fetchTaskListNoClearData--CumulativeReadMonitor");
                }

            } else if (doTaskBean.subCode == 10004) {
                EventTracker.trackEvent(new String[]{"task_readdura_error", "" + doTaskBean.subCode});
            } else if (doTaskBean.subCode == 10011) {
                EventTracker.trackEvent(new String[]{"task_readdura_error", "" + doTaskBean.subCode});
            } else {
                // 其他失败提示
                EventTracker.trackEvent(new String[]{"task_readdura_error", "" + doTaskBean.subCode});
                // These codes count as retryable: the flag is restored and the failure counted, as
                // in onError.
                if (doTaskBean.subCode == 10010
                    || doTaskBean.subCode == 10012
                    || doTaskBean.subCode == 10013
                    || doTaskBean.subCode == 10014
                    || doTaskBean.subCode == 10017) {
                    setCanSendRequest(true);
                    if (task != null) {
                        int cacheCount = task.getRequestFailCount() + 1;
                        setRequestFailCount(cacheCount);
                        EventTracker.trackEvent(new String[]{"task_readdura_reconnect", "" + cacheCount});
                    }
                }
            }
        }
    }

    public ReadDurationTask(){
    }

    /**
     * An empty response is handled as a tick.
     */
    @Override
    void onEmptyResponse() {
        onReadTick();
    }

    @Override
    public void onResume() {

    }

    /**
     * Marks the next tick as counted. When preparing, it resets the base time and re-enters
     * running; startReading checks the stored taskKey, not this argument.
     */
    @Override
    public void onError2(int offset, String taskKey, int status) {
        this.isDelayed = true;
        if(isPreparing()){
            baseCumulativeReadTime = SystemClock.elapsedRealtime();
            startReading(taskKey);
        }
    }

    /**
     * saveCumulativeReadTime ends in idle, so setStatePreparing must come after it to leave the
     * task waiting rather than idle.
     */
    @Override
    public void onPlayStateChanged(int offset) {
        saveCumulativeReadTime();
        stopTick();
        setStatePreparing();
    }

    @Override
    public void onPlayFinished() {

    }

    @Override
    public void startTaskWithId(String taskEvent, String taskKey) {

    }

    /**
     * A visible stop drops the cached tip and forces progress to be reloaded from preferences;
     * every stop flushes the pending time.
     */
    @Override
    public void onStop(boolean visibility) {
        if (visibility) {
            tipsProgress = -1;
            tipsDataModel = null;
        }
        onTaskCanceled();
    }

    @Override
    public void onLoginResult(String taskKey) {
        startReading(taskKey);
    }

    /**
     * Available when the key is non-empty and the stored time is below the rule's daily maximum;
     * isLimit also refreshes singleReadTime.
     */
    @Override
    public boolean isTaskAvailable(String taskKey, int taskType) {
        return !TextUtils.isEmpty(taskKey) && !isLimit(taskKey, taskType, 0);
    }

    /**
     * Rules and keys are checked first because the later checks and saves read key-based
     * preferences and the interval. Pending time from an earlier session is flushed, which returns
     * to idle, before the day rollover and the move to preparing.
     */
    @Override
    public void startPlay(String taskKey, int sceneType) {
        this.taskKey = taskKey;
        this.sceneType = sceneType;
        if (!isRulePrepared() || !isKeysPrepared()) {
            resetState();
            return;
        }

        if (!canStartTask(sceneType, readType) || !isTaskAvailable(taskKey, readType)) {
            resetState();
            return;
        }
        saveCumulativeReadTime();
        onNewDay();
        setStatePreparing();
    }

    @Override
    public void stopTick() {
        if(tickHandler == null){
            return;
        }
        tickHandler.removeMessages(MH_TICK);
    }

    /**
     * Removing any queued message first keeps at most one MH_TICK pending; it fires after interval
     * milliseconds.
     */
    @Override
    protected boolean scheduleTick() {
        if(!isRunning()){
            return false;
        }

        if(tickHandler == null){
            return false;
        }

        if(tickHandler.hasMessages(MH_TICK)){
            tickHandler.removeMessages(MH_TICK);
        }
        tickHandler.sendEmptyMessageDelayed(MH_TICK, interval);
        return true;
    }

    /**
     * Same sequence as startPlay, but sceneType keeps its previous value.
     */
    @Override
    public void restartPlay(String taskKey) {
        this.taskKey = taskKey;
        if (!isRulePrepared() || !isKeysPrepared()) {
            resetState();
            return;
        }

        if (!canStartTask(sceneType, readType) || !isTaskAvailable(taskKey, readType)) {
            resetState();
            return;
        }
        saveCumulativeReadTime();
        onNewDay();
        setStatePreparing();
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void setAutoPlay(boolean isNight) {
    }

    /**
     * Rule 1 supplies the thresholds and tips, and the read type's rule supplies the interval and
     * daily limit. A value of -1 or an empty threshold list counts as not ready.
     */
    private boolean isRulePrepared() {
        RuleDataModel ruleDataModel = TaskListManager.getInstance().getRulesByTaskId(1);
        // Interval and daily limit come from the read type's own rule, as isLimit reads it.
        RuleDataModel readRule = TaskListManager.getInstance().getRulesByTaskId(readType);
        if (ruleDataModel == null || readRule == null || readRule.remainTime == -1
                || readRule.maxReadTime == -1 //单用户一天阅读时间
                || ruleDataModel.maxTotalTime == null || ruleDataModel.maxTotalTime.size() <= 0) {
            return false;
        }
        interval = readRule.remainTime * 1000;
        singleReadLimit = readRule.maxReadTime * 1000;//单用户一天阅读时间
        readLimitMaxList = ruleDataModel.maxTotalTime;
        // Ascending order lets isAllTimeNodesReached treat the last element as the final
        // threshold.
        Collections.sort(readLimitMaxList);
        tipsList = ruleDataModel.readTipsList;
        return true;
    }

    /**
     * An empty user id returns false and leaves the previous keys unchanged.
     */
    private boolean isKeysPrepared() {
        String uid = getUserId();

        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        cumulativeReadKey = "key_cumulative_read_" + uid;
        cumulativeReadTimestampKey = "key_cumulative_read_timestamp_" + uid;
        return true;
    }

    /**
     * Caches the tip at the current progress index; an index out of range leaves it null, so no
     * further tips appear that day.
     */
    private ReadTipsDataModel getTipsByProgress(){
        if (tipsDataModel == null) {
            if (tipsList != null) {
                int tipsProgress = getTipsProgress();
                if (tipsProgress >= 0 && tipsProgress < tipsList.size()) {
                    tipsDataModel = tipsList.get(tipsProgress);
                }
            }
        }
        return tipsDataModel;
    }

    /**
     * A tip is shown once total reading reaches its times in seconds, e.g. times 60 needs 60000
     * ms. Progress then advances to the next tip; if parsing or setText throws, progress is not
     * advanced.
     */
    private void checkShowTips(long readTime){
        getTipsByProgress();
        if (tipsDataModel == null) {
            return;
        }

        if (tipsDataModel.times < 0) {
            return;
        }

        if (TextUtils.isEmpty(tipsDataModel.tips)) {
            return;
        }

        if (readTime < tipsDataModel.times * 1000L) {
            return;
        }

        if(!canStartTask(sceneType, readType)) {
            return;
        }

        TaskTriggerView taskView = getView();
        if(taskView == null){
            return;
        }

        try {
            taskView.setText(Html.fromHtml(tipsDataModel.tips));
            tipsDataModel = null;
            setTipsProgress(getTipsProgress() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onReadTick() {
        if (!isRunning()) {
            stopTick();
            return;
        }

        if(isDelayed){
            isDelayed = false;
            // A full interval is credited regardless of real elapsed time, and the base time is
            // reset so saveCumulativeReadTime can add the partial time after this pulse.
            unSaveCumulativeReadTime += interval;

            baseCumulativeReadTime = SystemClock.elapsedRealtime();
            onNewDay();
            if(tickHandler != null){
                if(tickHandler.hasMessages(MH_TICK)){
                    tickHandler.removeMessages(MH_TICK);
                }
                tickHandler.sendEmptyMessageDelayed(MH_TICK, interval);
            }

            //单用户一天阅读时间
            if(unSaveCumulativeReadTime + singleReadTime >= singleReadLimit){
                saveCumulativeReadTime(singleReadLimit - singleReadTime);
                //clear
                resetState();
            }

            //累计真实阅读时长
            long cumulativeReadTime = getCumulativeReadTime();
            // show tips
            checkShowTips(cumulativeReadTime + unSaveCumulativeReadTime);

            // Example: saved 290000 plus unsaved 30000 is 320 s, which reaches a threshold of 300.
            long readTimeLog = cumulativeReadTime + unSaveCumulativeReadTime;
            if(!isFinishedTimesReached(readTimeLog / 1000)){
                return;
            }

            reportReadDuration();

            // Past the final threshold the unsaved time is flushed and the task goes idle;
            // otherwise it stays in memory only.
            if (isAllTimeNodesReached()) {
                if(unSaveCumulativeReadTime != 0){
                    saveCumulativeReadTime(unSaveCumulativeReadTime);
                }
                resetState();

            }

        }else{
            // A second tick without onError2 setting isDelayed again stops ticking and waits in
            // preparing.
            stopTick();
            setStatePreparing();
        }
    }

    private long getCumulativeReadTime() {
        return PrefsHelper.getLong(cumulativeReadKey, 0);
    }

    /**
     * While running without pulses, counts from readStartTime; with pulses, adds the time since
     * the base, e.g. 30000 unsaved and a base 12 s ago give 42000; while preparing, only pulses
     * count. The result is clamped to the daily allowance, and every call ends in resetState.
     */
    private void saveCumulativeReadTime() {
        if (!isIdle()) {
            long timingRealtime = 0;
            if (!isPreparing()) {
                // 没有累计脉冲时按开始阅读时间计算, 否则在脉冲时长上补算距基准时间的时长
                if (unSaveCumulativeReadTime <= 0) {
                    if (readStartTime != 0) {
                        timingRealtime = SystemClock.elapsedRealtime() - readStartTime;
                    }
                } else if (baseCumulativeReadTime != 0) {
                    timingRealtime = SystemClock.elapsedRealtime() - baseCumulativeReadTime + unSaveCumulativeReadTime;
                } else {
                    timingRealtime = unSaveCumulativeReadTime;
                }
            } else {
                timingRealtime = unSaveCumulativeReadTime;
            }
            if (timingRealtime + singleReadTime >= singleReadLimit) {
                timingRealtime = singleReadLimit - singleReadTime;
            }
            saveCumulativeReadTime(timingRealtime);
        }
        resetState();
    }

    /**
     * Non-positive amounts are ignored, so a clamp that reaches zero writes nothing. Positive
     * amounts go to both the preference total and the per-task TaskStore record.
     */
    private void saveCumulativeReadTime(long readTime) {
        if(readTime <= 0 ){
            return;
        }
        long saveTime = getCumulativeReadTime() + readTime;
        PrefsHelper.setLong(cumulativeReadKey, saveTime);
        //database
        TaskStore.getInstance().addReadTime(taskKey, readType, readTime);
    }

    private void clearCumulativeReadTime() {
        PrefsHelper.setLong(cumulativeReadKey, 0);
    }

    /**
     * Returns -1 when keys are not prepared and nothing has been loaded.
     */
    private int getTipsProgress() {
        if (tipsProgress < 0) {
            if (!TextUtils.isEmpty(cumulativeReadKey)){
                tipsProgress = PrefsHelper.getInt(cumulativeReadKey + "_tips_progress_today", 0);
            }
        }
        return tipsProgress;
    }

    /**
     * Ignored without a cumulative key; the value is stored per user and reset to 0 by onNewDay.
     */
    public void setTipsProgress(int progress) {
        if (!TextUtils.isEmpty(cumulativeReadKey)) {
            tipsProgress = progress;
            PrefsHelper.setInt(cumulativeReadKey + "_tips_progress_today", tipsProgress);
        }
    }

    private boolean canStartTask(int scene, int taskType) {
        return isLoginRequired() && isLoggedIn() && hasTaskItem(taskType) && !isRecording() && !isTaskFinished(taskType) && isFromMatched(scene, taskType);
    }

    /**
     * Reporting also requires a reached threshold, the send flag and a failure count of at most 9,
     * unlike canStartTask.
     */
    private boolean canReport(int taskType) {
        return isLoggedIn() && hasTaskItem(taskType) && !isRecording() && !isTaskFinished(taskType) && isTimeNodeReached() && canSendRequest() && getRequestFailCount() <= requestFailCacheCount;
    }

    private boolean isTimeNodeReached() {
        long scene = getCumulativeReadTime() + unSaveCumulativeReadTime;
        return isFinishedTimesReached(scene / 1000);
    }

    /**
     * Takes seconds. The next threshold is chosen by finishedTimes, so an index past the end,
     * meaning every threshold is used, yields false.
     */
    private boolean isFinishedTimesReached(long scene) {
        if (readLimitMaxList != null && readLimitMaxList.size() > 0) {
            TaskListDataModel taskListDataModel = TaskListManager.getInstance().getReadTask();
            if (taskListDataModel == null) {
                return false;
            }
            int index = taskListDataModel.finishedTimes;//已完成次数
            if (index < 0 || index >= readLimitMaxList.size()) {
                return false;
            }

            if(scene < readLimitMaxList.get(index)){
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * startTime is extra milliseconds added to the stored time, compared in seconds with
     * maxReadTime; e.g. 600000 ms against 600 is limited.
     */
    private boolean isLimit(String taskKey, int taskType, long startTime) {
        singleReadTime = TaskStore.getInstance().getReadTime(taskKey, taskType);
        RuleDataModel ruleDataModel = TaskListManager.getInstance().getRulesByTaskId(taskType);
        //单用户一天累计阅读时长
        return (ruleDataModel != null) && ((singleReadTime + startTime) / 1000L >= ruleDataModel.maxReadTime);
    }

    /**
     * Only acts from preparing; each failed check drops to idle.
     */
    private void startReading(String taskKey) {
        if (!isPreparing()) {
            return;
        }

        if (!isKeysPrepared()) {
            resetState();
            return;
        }

        if (!canStartTask(sceneType, readType)) {
            resetState();
            return;
        }

        if (!isTaskAvailable(this.taskKey, readType)) {
            resetState();
            return;
        }
        readStartTime = SystemClock.elapsedRealtime();
        // readStartTime anchors the unpulsed time for saveCumulativeReadTime.
        TaskStore.getInstance().incrementRewardTimes(this.taskKey, readType);
        setStateRunning();
        scheduleTick();

    }

    /**
     * A missing timestamp reads as 0, the epoch, which is never today, so the first run also
     * performs the reset. A new day clears the total, the send flag, the tip progress and the
     * failure count.
     */
    private void onNewDay() {
        if (TextUtils.isEmpty(cumulativeReadTimestampKey)) {
            return;
        }

        long timestamp = PrefsHelper.getLong(cumulativeReadTimestampKey, 0);
        long currentTime = System.currentTimeMillis();
        boolean isSameDay = DateUtils.isSameDay(new Date(timestamp), new Date(currentTime));
        if (!isSameDay) {
            // 清空脉冲时长
            clearCumulativeReadTime();
            // 记录本次的时间戳
            PrefsHelper.setLong(cumulativeReadTimestampKey, currentTime);
            //清除本地请求状态
            setCanSendRequest(true);
            setTipsProgress(0);
            setRequestFailCount(0);
        }
    }

    /**
     * These keys contain no user id, so the count and send flag are shared by every user and
     * instance.
     */
    private static void setRequestFailCount(int cacheCount) {
        PrefsHelper.setInt("key_request_fail_count", cacheCount);
    }

    private boolean canSendRequest() {
        return PrefsHelper.getBoolean("key_can_send_request", true);
    }

    private int getRequestFailCount() {
        return PrefsHelper.getInt("key_request_fail_count", 0);
    }

    /**
     * True once total seconds reach the largest, last sorted, threshold.
     */
    private boolean isAllTimeNodesReached() {
        long timeTaken = (getCumulativeReadTime() + unSaveCumulativeReadTime) / 1000;
        boolean result = false;
        if (readLimitMaxList != null) {
            int mTimeNodeSize = readLimitMaxList.size();
            if (mTimeNodeSize > 0) {
                if (timeTaken >= readLimitMaxList.get(mTimeNodeSize - 1)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Only acts when not idle; it clears the pending tick and counters but keeps the keys, rules
     * and tip state.
     */
    private void resetState() {
        if (!isIdle()) {
            setStateIdle();
            if(tickHandler != null){
                tickHandler.removeMessages(MH_TICK);
            }
            isDelayed = true;
            unSaveCumulativeReadTime = 0;
            readStartTime = 0;
            baseCumulativeReadTime = 0;
            singleReadTime = 0;
        }
    }

    /**
     * Stopping first keeps a queued tick from running against the flushed, now idle, state.
     */
    private void onTaskCanceled() {
        stopTick();
        saveCumulativeReadTime();
    }

    private void reportReadDuration() {
        if (!NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext()) || !canReport(readType)) {
            return;
        }
        // Cleared before sending so later ticks cannot send again while this request is pending.
        setCanSendRequest(false);

        long timingRealtime = getCumulativeReadTime() + unSaveCumulativeReadTime;
        //doTask params
        long readTime = timingRealtime / 1000;
        long startTime = System.currentTimeMillis();
        int count = TaskStore.getInstance().countByType(readType);
        RemainTimeParam mRemainTimeParam = new RemainTimeParam(readTime);
        //task record
        ReadDurationParam taskRecord = new ReadDurationParam(startTime, readTime, count);
        FinishTaskRequest.finishTaskWithInfo(extraInfo, mRemainTimeParam, new DoTaskCallback(this, taskRecord));
    }
}
