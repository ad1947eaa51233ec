/*
 * Base class for task timers on a news detail page: subclasses implement the play, login and
 * request callbacks, while this class keeps a five-value state, an elapsed-time counter and a
 * main-thread Handler that dispatches tick messages. The view and the detail fragment are held
 * through weak references, so each view helper checks that the referent still exists and otherwise
 * does nothing. Rule checks read per-task rules and the master switch from TaskListManager, and
 * per-URL reward counts from TaskStore. Static preference keys mark one-time tips, which
 * clearFirstTimerRecords removes.
 */
package com.teltetec.task.readduration;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.teltetec.common.UserSession;
import com.teltetec.log.NewsLog;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.helper.TaskDialogs.DoTaskListener;
import com.teltetec.task.database.TaskStore;

import java.lang.ref.WeakReference;

public abstract class TaskTrigger {

    protected String tag;
    protected int taskType;
    protected String extraInfo;
    private WeakReference<TaskTriggerView> viewRef;
    private WeakReference<BaseNewsDetailFragment> detailFragmentRef;

    /**
     * Preference keys for one-time tips; clearFirstTimerRecords removes these plus two literal
     * login-tip keys.
     */
    public static String PLAY_RECORD_FIRST_TIMER_KEY = "key_play_record_first_timer";
    public static String READ_RECORD_FIRST_TIMER_KEY = "key_read_record_first_timer";
    public static String PAUSE_RECORD_FIRST_TIMER_KEY = "key_pause_record_first_timer";
    public static String FINISH_RECORD_FIRST_TIMER_KEY = "key_finish_record_first_timer";
    public static String READ_TIPS_NOT_MOVE_KEY = "key_read_tips_not_move";

    // 0 空闲, 1 准备, 2 运行, 3 暂停, 4 完成
    protected int state = 0;
    /**
     * Milliseconds counted so far; advanceTimer adds tickInterval, 50 ms by default, on each call.
     */
    protected long elapsedTime;
    protected long tickInterval = 50;

    /**
     * Bound to the main looper, so callbacks run on the UI thread. Codes 1001 and 1002 go to the
     * subclass's onEmptyResponse, 1003 and 1004 advance the timer, and other codes are ignored.
     */
    protected Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                case 1002:
                    onEmptyResponse();
                    break;
                case 1003:
                case 1004:
                    advanceTimer();
                    break;
            }
        }
    };

    public static void clearFirstTimerRecords() {
        PrefsHelper.remove(PLAY_RECORD_FIRST_TIMER_KEY);
        PrefsHelper.remove(PAUSE_RECORD_FIRST_TIMER_KEY);
        PrefsHelper.remove(FINISH_RECORD_FIRST_TIMER_KEY);
        PrefsHelper.remove("play_login_tip_showed");
        PrefsHelper.remove(READ_RECORD_FIRST_TIMER_KEY);
        PrefsHelper.remove(READ_TIPS_NOT_MOVE_KEY);
        PrefsHelper.remove("read_login_tip_showed");
    }

    /**
     * Hook with no base behaviour; advanceTimer calls it with true once the 15-second mark is
     * passed and a tip is shown.
     */
    protected void onTaskFinished(boolean displayTip) {
    }

    /**
     * Back to idle with no time counted and no tick pending.
     */
    public void reset() {
        // stopTick removes only pending 1001 messages.
        stopTick();
        elapsedTime = 0;
        setStateIdle();
    }

    /**
     * Subclasses remember here that their login tip has been shown.
     */
    protected void setLoginTipShown(boolean shown) {
    }

    public void setView(TaskTriggerView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * True only when TaskListManager reports status value 2.
     */
    protected boolean isRecording() {
        return TaskListManager.getInstance().getStatusValue() == 2;
    }

    public abstract void startPlay(String url, int taskType);

    /**
     * Hook called after each progress update below the 15-second mark.
     */
    protected void onTick() {
    }

    protected void setStateFinished() {
        state = 4;
    }

    protected TaskTriggerView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Time advances even when the view is gone. From 15000 ms on, progress is no longer updated;
     * the tip is shown and onTaskFinished(true) called only if getTipText returns non-empty, which
     * the base version does not. At 50 ms a step, 300 calls reach 15000.
     */
    private void advanceTimer() {
        elapsedTime += tickInterval;
        TaskTriggerView view = getView();
        if (view == null) return;

        if (elapsedTime >= 15000L) {
            String tipText = getTipText();
            if (!TextUtils.isEmpty(tipText)) {
                view.setText(tipText);
                onTaskFinished(true);
            }
        } else {
            view.setProgress(elapsedTime);
            onTick();
        }
    }

    protected String getTipText() {
        return "";
    }

    protected void setStatePreparing() {
        state = 1;
    }

    public abstract void onPlayStateChanged(int playState);

    protected void setStatePaused() {
        state = 3;
    }

    protected boolean canStart() {
        return true;
    }

    protected void showTaskProgress() {
        TaskTriggerView view = getView();
        if (view == null) return;
        view.show2();
    }

    public abstract void setAutoPlay(final boolean isUserVisible);

    abstract void onEmptyResponse();

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void showText(String text) {
        TaskTriggerView view = getView();
        if (view == null) return;
        view.setText(text);
    }

    public abstract void onPlayFinished();

    /**
     * A task missing from the task list counts as not finished.
     */
    protected boolean isTaskFinished(int taskType) {
        TaskListDataModel task = TaskListManager.getInstance().getTaskById(taskType);
        return task != null && task.isFinished == 1;
    }

    /**
     * An empty URL is never available; otherwise availability depends on whether that URL's reward
     * limit is reached.
     */
    protected boolean isTaskAvailable(String url, int taskType) {
        return !TextUtils.isEmpty(url) && !isMaxTimesReached(url, taskType);
    }

    protected boolean hasTaskItem(int taskType) {
        TaskListDataModel task = TaskListManager.getInstance().getTaskById(taskType);
        return task != null;
    }

    /**
     * Without a rule the limit is never reached. Example: maxTimes 3 with 3 recorded rewards for
     * the URL returns true.
     */
    protected boolean isMaxTimesReached(String url, int taskType) {
        int rewardTimes = TaskStore.getInstance().getRewardTimes(url, taskType);
        RuleDataModel ruleDataModel = TaskListManager.getInstance().getRulesByTaskId(taskType);
        return ruleDataModel != null && rewardTimes >= ruleDataModel.maxTimes;
    }

    protected String getUserId() {
        return UserSession.getInstance().getPassId();
    }

    /**
     * Ignored unless idle, so a running, paused, preparing or finished trigger must first return
     * to idle, for example through reset.
     */
    public void tryStart(String url, int taskType) {
        if (isIdle()) {
            startPlay(url, taskType);
        }
    }

    public void stopTick() {
        if (tickHandler == null) return;
        tickHandler.removeMessages(1001);
    }

    /**
     * Only a running trigger schedules. Any pending 1001 is removed before a new one is posted
     * tickInterval ms later, so repeated calls leave a single pending message; false means nothing
     * was posted.
     */
    protected boolean scheduleTick() {
        if (!isRunning()) return false;

        Handler h = tickHandler;
        if (null == h) return false;

        if (h.hasMessages(1001)) h.removeMessages(1001);

        h.sendEmptyMessageDelayed(1001, tickInterval);
        return true;
    }

    /**
     * rule.readTime is in seconds: readTime 30 needs at least 30000 ms. Without a rule the time is
     * never reached.
     */
    protected boolean isReadTimeReached(long elapsedTime, int taskType) {
        RuleDataModel rule = TaskListManager.getInstance().getRulesByTaskId(taskType);
        return rule != null && elapsedTime >= rule.readTime * 1000;
    }

    /**
     * This and isReadTaskEnabled both test the same master switch for 1.
     */
    protected boolean isLoginRequired() {
        return TaskListManager.getInstance().getMasterSwitch() == 1;
    }

    protected boolean isReadTaskEnabled() {
        return TaskListManager.getInstance().getMasterSwitch() == 1;
    }

    /**
     * from is a bit mask whose bits must all be set in rule.from. Example: rule.from 5 (binary
     * 101) matches 4 or 1 but not 2; from 0 matches whenever a rule exists.
     */
    protected boolean isFromMatched(int from, int taskType) {
        RuleDataModel rule = TaskListManager.getInstance().getRulesByTaskId(taskType);
        return rule != null && (rule.from & from) == from;
    }

    /**
     * Falls back to 30000 ms when the task has no rule.
     */
    protected long getReadTimeMillis(int taskType) {
        RuleDataModel rule = TaskListManager.getInstance().getRulesByTaskId(taskType);
        if (rule != null) {
            return rule.readTime * 1000;
        } else {
            return 30000L;
        }
    }

    protected void showTaskDone() {
        TaskTriggerView view = getView();
        if (view == null) return;
        view.dismiss();
    }

    protected void showTaskFinishedTip() {
        TaskTriggerView view = getView();
        if (view == null) return;
        view.detach();
    }

    protected void setStateIdle() {
        state = 0;
    }

    protected boolean isFinished() {
        return state == 4;
    }

    protected boolean isPreparing() {
        return state == 1;
    }

    protected boolean isRunning() {
        return state == 2;
    }

    protected boolean isPaused() {
        return state == 3;
    }

    protected void setStateRunning() {
        state = 2;
    }

    protected boolean isIdle() {
        return state == 0;
    }

    public abstract void onRequestFinished();

    protected boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    public abstract void startTaskWithId(String url, String newsItemId);

    public abstract void onResume();

    public abstract void onStop(boolean reset);

    public abstract void restartPlay(String taskId);

    public abstract void onLoginResult(String content);

    public abstract void onError2(int eventType, String content, int taskType);

    /**
     * No-op DoTaskListener callbacks, so subclasses override only the responses they handle; as a
     * non-static inner class each instance belongs to an enclosing TaskTrigger.
     */
    public abstract class TaskTriggerAdapter implements DoTaskListener {

        @Override
        public void onRequestError(Response<DoTaskBean> reponse) {

        }

        @Override
        public void onEmptyResponse() {

        }

        @Override
        public void onTaskSuccess(DoTaskBean responseBean) {

        }

        @Override
        public void onTaskUnknownCode(DoTaskBean responseBean) {

        }

        @Override
        public void onTaskExpired(DoTaskBean responseBean) {

        }

        @Override
        public void onTaskNotStarted(DoTaskBean responseBean) {

        }

        @Override
        public void onTaskLimitReached(DoTaskBean responseBean) {

        }

        @Override
        public void onRequestFinished() {

        }

        @Override
        public void onTaskFrozen(DoTaskBean responseBean) {

        }

        @Override
        public void onTaskDisabled(DoTaskBean responseBean) {

        }

        @Override
        public void onTaskRepeated(DoTaskBean responseBean) {

        }
    }

    /**
     * Logs every time the fragment reference is set.
     */
    public void setDetailFragmentRef(WeakReference<BaseNewsDetailFragment> weakReference) {
        NewsLog.error("TaskListUpdate", "任务触发器设置详情fragment弱引用");
        detailFragmentRef = weakReference;
    }

    protected BaseNewsDetailFragment getDetailFragment() {
        return detailFragmentRef == null ? null : detailFragmentRef.get();
    }

    /**
     * Callbacks the trigger uses to drive its on-screen widget; setProgress receives elapsed
     * milliseconds from advanceTimer.
     */
    public interface TaskTriggerView {
        void setText(CharSequence text);

        void setProgress(long progress);

        void setGoldCoin(long coin);

        void setImageUrl(String imageUrl);

        void showWithTimes(long allTime, long startTime);

        void showTaskReward(DoTaskDataModel result);

        void show2();

        void dismiss();

        void detach();
    }
}
