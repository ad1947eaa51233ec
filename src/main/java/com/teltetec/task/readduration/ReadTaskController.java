/*
 * Measures how long the user stays on content and, once the configured read time is reached,
 * submits a finish-task request and reacts to the response. startPlay and restartPlay decide
 * whether to pause for login, stop, or prepare. startReadTask then moves from preparing to running
 * and schedules ticks. While running, onEmptyResponse calls advanceReadTime, which adds
 * tickInterval to readTime and idleTime, and onError2 feeds scroll positions into maxProgress and
 * long-press tracking. requestTask sends the gathered values, and doTaskListener shows the result,
 * clears state, and starts another round only while requestPending is still set.
 */
package com.teltetec.task.readduration;

import android.os.SystemClock;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.DoTaskParam;
import com.teltetec.task.bean.dotask.SearchScrollParam;
import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.database.TaskStore;
import com.teltetec.task.manager.ProgressNotifier;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.helper.TaskDialogs.DoTaskCallback;
import com.teltetec.task.helper.TaskDialogs.DoTaskListener;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.task.screen.TaskFlags;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TaskReporter;

/**
 * 浏览时长任务
 */
public class ReadTaskController extends TaskTrigger {
  /**
   * Preference key that canStart reads (default false) and setLoginTipShown writes.
   */
  private final static String READ_LOGIN_TIP_SHOWED = "read_login_tip_showed";

  /**
   * Read once in the constructor; onError2 divides scroll positions by it and skips that step when
   * it is not positive.
   */
  private float screenHeight;
  /**
   * Milliseconds read so far in the current round, grown by tickInterval per advance and sent to
   * the server as whole seconds.
   */
  private long readTime;
  /**
   * Milliseconds since the last scroll-time checkpoint; compared with the rule's scrollTime and
   * zeroed when that limit is hit or by resetIdle.
   */
  private long idleTime;

  boolean requestPending;
  /**
   * Ensures a reward multiple other than "1" is reported at most once until onStop clears it.
   */
  boolean multiCoinApplied;
  private boolean maxCountReached;
  /**
   * touchDown and longPressed form the small state machine driven by checkLongPress.
   */
  private boolean touchDown;
  private boolean longPressed;
  /**
   * Set when offline or after an expired or frozen response, so onError2 will not restart reading
   * while the network is still down; startReadTask clears it.
   */
  boolean needsRetry;

  /**
   * Highest scroll position seen this round, as a percentage of screen height.
   */
  private int maxProgress;
  private long startTimeSec;
  /**
   * progressState, secondaryState and readEnabled default to 2, are sent in DoTaskParam, and are
   * restored to 2 by resetProgress; progressState drops to 1 on scroll and readEnabled to 1 in
   * onRequestFinished.
   */
  private int progressState = 2;
  private int secondaryState = 2;
  private int readEnabled = 2;
  private long touchStartTime;
  /**
   * Total read time last shown, letting updateProgressUi tell a resumed round from a new target.
   */
  private long lastProgressKey;

  /**
   * Task key passed to every rule and availability lookup below.
   */
  int taskIndex = 1;

  public ReadTaskController() {
    screenHeight = ScreenUtils.getScreenHeight(StarNewsSdk.getContext());
  }

  /**
   * Stops ticking first, so finishRead can change state without a pending tick undoing it.
   */
  private void stopTask(final boolean cancel) {
    stopTick();
    finishRead(cancel);
  }

  final void resetIdle() {
    idleTime = 0;
    longPressed = false;
  }

  /**
   * Runs only from the preparing state; the login and rule checks are repeated here because the
   * state may have changed since preparation.
   */
  final void startReadTask() {
    needsRetry = false;
    if (!isPreparing()) {
      return;
    }
    if (!isReadAllowed(tag)) {
      stopTask(false);
      return;
    }
    if (!isTaskAvailable(tag, taskIndex)) {
      updateProgress(taskIndex);
      stopTask(false);
      return;
    }
    updateProgressUi();
    // Start time in whole seconds, sent later in DoTaskParam.
    startTimeSec = System.currentTimeMillis() / 1000L;
    touchDown = false;
    setStateRunning();
    scheduleTick();
  }

  /**
   * Drops the pending 1003 message that onTick posts.
   */
  private void cancelTimeout() {
    if (tickHandler == null) {
      return;
    }
    tickHandler.removeMessages(1003);
  }

  private boolean shouldShowFirstReadTip() {
    return PrefsHelper.getBoolean(READ_RECORD_FIRST_TIMER_KEY, true);
  }

  private boolean shouldShowTrySlideTip() {
    return PrefsHelper.getBoolean(READ_TIPS_NOT_MOVE_KEY, true);
  }

  private void markFirstReadTipShown() {
    PrefsHelper.setBoolean(READ_RECORD_FIRST_TIMER_KEY, false);
  }

  /**
   * Reports the first failed precondition in the same order as isReadAllowed, and stays silent
   * when logged out. For taskType flagThirtyTwo a finished task or a source mismatch is not
   * reported. If every check passes, no event is sent.
   */
  private void reportInitFailure() {
    if (!isLoggedIn()) {
      return;
    }
    String cause;
    if (!isLoginRequired()) {
      cause = "master_close";
    } else if (isRecording()) {
      cause = "is_user_banned";
    } else if (!hasTaskItem(taskIndex)) {
      cause = "no_task_existed";
    } else if (isTaskFinished(taskIndex)) {
      if (taskType == TaskFlags.flagThirtyTwo) {
        return;
      }
      cause = "reach_count_limit";
    } else if (isFromMatched(taskType, taskIndex) || (taskType == TaskFlags.flagThirtyTwo)) {
      return;
    } else {
      cause = "invalid_from";
    }
    EventTracker.track(new String[] { "wheel_init_fail", cause });
  }

  /**
   * Offline, it clears the round, returns to preparing and sets needsRetry instead of sending. The
   * isFinished check followed by setStateFinished keeps a second call from sending a duplicate
   * request while one is in flight.
   */
  private void requestTask() {
    if (!NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
      needsRetry = true;
      resetIdle();
      resetProgress();
      setStatePreparing();
      TaskTriggerView view = getView();
      if (view != null) {
        view.setText(
            ResourceUtils.getString(R.string.news2345_star_union_login_fail_no_net));
      }
      return;
    }
    if (isFinished()) {
      return;
    }
    setStateFinished();
    SearchScrollParam scrollParam =
        new SearchScrollParam(tag, readTime / 1000L, taskType, maxProgress);
    DoTaskParam doParam =
        new DoTaskParam(startTimeSec, progressState, secondaryState, maxProgress, readEnabled);
    FinishTaskRequest.finishTaskWithDetail(extraInfo, scrollParam, new DoTaskCallback(doTaskListener, doParam));
  }

  private void markTrySlideTipShown() {
    PrefsHelper.setBoolean(READ_TIPS_NOT_MOVE_KEY, false);
  }

  /**
   * The first call records the time and sets touchDown. A later call more than 1000 ms after that
   * marks a long press, e.g. calls at 0 ms and 1200 ms. Once longPressed is set, further calls do
   * nothing until it is cleared.
   */
  private void checkLongPress() {
    if (longPressed) {
      return;
    }
    if (touchDown) {
      if (SystemClock.elapsedRealtime() - touchStartTime > 1000L) {
        longPressed = true;
        touchDown = false;
      }
    } else {
      touchStartTime = SystemClock.elapsedRealtime();
      touchDown = true;
    }
  }

  /**
   * scrollTime is in seconds and idle in milliseconds, so scrollTime 10 needs idle of at least
   * 10000. With no rule, the limit never triggers.
   */
  private boolean isScrollTimeReached(final long idle, final int type) {
    RuleDataModel model = TaskListManager.getInstance().getRulesByTaskId(type);
    return model != null && idle >= model.scrollTime * 1000;
  }

  final void resetTouchStart() {
    touchStartTime = 0;
    touchDown = true;
  }

  /**
   * Clears all per-round values that requestTask would send.
   */
  final void resetProgress() {
    maxProgress = 0;
    startTimeSec = 0;
    progressState = 2;
    secondaryState = 2;
    readEnabled = 2;
    readTime = 0;
  }

  /**
   * Resets idle and touch tracking and refreshes the display. A finished state is left alone so an
   * in-flight request is not disturbed.
   */
  protected boolean prepareTask() {
    resetIdle();
    updateProgressUi();
    resetTouchStart();
    if (!isFinished()) {
      setStatePreparing();
    }
    return true;
  }

  @Override
  public void onLoginResult(final String tag) {
    this.tag = tag;
    startReadTask();
  }

  /**
   * Logged out, it re-posts the timeout message only if the login tip was not yet shown and time
   * has elapsed; logged in, it restarts a paused task.
   */
  @Override
  public void onResume() {
    requestPending = true;
    if (!isLoggedIn()) {
      if (isReadTaskEnabled() && !canStart() && elapsedTime > 0) {
        onTick();
      }
      return;
    }
    if (isPaused()) {
      setStateIdle();
      startPlay(tag, taskType);
    }
  }

  /**
   * Same checks as isReadAllowed except isLoginRequired; used after the read time is reached.
   */
  protected boolean canStartRead() {
    return isLoggedIn()
        && !isRecording()
        && hasTaskItem(taskIndex)
        && !isTaskFinished(taskIndex)
        && isFromMatched(taskType, taskIndex);
  }

  /**
   * Clearing requestPending stops onRequestFinished from starting another round.
   */
  @Override
  public void onPlayStateChanged(final int playState) {
    requestPending = false;
    stopTick();
    cancelTimeout();
  }

  /**
   * When not running, the task is stopped. Otherwise the read time advances, and ticking continues
   * only while advanceReadTime returns true.
   */
  @Override
  void onEmptyResponse() {
    if (!isRunning()) {
      stopTask(false);
      return;
    }
    if (advanceReadTime()) {
      scheduleTick();
    } else {
      stopTick();
    }
  }

  @Override
  public void onRequestFinished() {
    readEnabled = 1;
  }

  /**
   * In preparing state this retries startReadTask unless still offline after a failure. While
   * running, it records scroll progress.
   */
  @Override
  public void onError2(final int position, final String tag, final int retryable) {
    if (isPreparing()) {
      if (needsRetry && !NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
        return;
      }
      startReadTask();
    } else if (isRunning()) {
      progressState = 1;
      checkLongPress();
      if (screenHeight > 0) {
        // scroll position as a percentage of the screen height
        int progress = (int) (position / screenHeight * 100.0F);
        if (maxProgress < progress) {
          maxProgress = progress;
        }
      }
    }
  }

  @Override
  public void startPlay(final String tag, final int taskType) {
    this.tag = tag;
    this.taskType = taskType;
    requestPending = true;
    // Login is required but the user is logged out. If the login tip is not yet shown, the view
    // gets 15000/0 and a timeout message is posted; otherwise full progress is shown.
    if (isLoginRequired() && !isLoggedIn() && isReadTaskEnabled()
        && hasTaskItem(taskIndex) && isFromMatched(this.taskType, taskIndex)) {
      setStatePaused();
      // onResume checks elapsedTime > 0, so a fresh start does not re-post until time has accrued.
      elapsedTime = 0L;
      if (!canStart()) {
        TaskTriggerView view = getView();
        if (view != null) {
          view.showWithTimes(15000L, 0L);
        }
        onTick();
        return;
      }
      updateProgress(taskIndex);
      return;
    }
    if (!isReadAllowed(tag)) {
      stopTask(false);
      reportInitFailure();
      return;
    }
    if (!isTaskAvailable(tag, taskIndex)) {
      updateProgress(taskIndex);
      stopTask(false);
      return;
    }
    if (!prepareTask()) {
      stopTask(false);
    }
  }

  @Override
  protected boolean canStart() {
    return PrefsHelper.getBoolean(READ_LOGIN_TIP_SHOWED, false);
  }

  @Override
  protected String getTipText() {
    return ResourceUtils.getString(R.string.news2345_read_tips_login);
  }

  @Override
  public void startTaskWithId(final String taskCode, final String taskId) {}

  @Override
  public void onStop(final boolean reset) {
    requestPending = false;
    multiCoinApplied = false;
    cancelTimeout();
    stopTask(reset);
  }

  public boolean isMaxCountReached() {
    return maxCountReached;
  }

  @Override
  public void onPlayFinished() {}

  public void setMaxCountReached(final boolean reached) {
    maxCountReached = reached;
  }

  /**
   * After the timer stops, the state falls back to preparing unless a request is in flight or the
   * task is paused.
   */
  @Override
  public void stopTick() {
    super.stopTick();
    if (!isFinished() && !isPaused()) {
      setStatePreparing();
    }
  }

  @Override
  protected void onTick() {
    if (tickHandler == null) {
      return;
    }
    if (tickHandler.hasMessages(1003)) {
      tickHandler.removeMessages(1003);
    }
    tickHandler.sendEmptyMessageDelayed(1003, tickInterval);
  }

  @Override
  public void setAutoPlay(final boolean auto) {}

  @Override
  protected void setLoginTipShown(final boolean shown) {
    PrefsHelper.setBoolean(READ_LOGIN_TIP_SHOWED, shown);
  }

  @Override
  public void restartPlay(final String tag) {
    this.tag = tag;
    requestPending = true;
    if (isLoginRequired() && !isLoggedIn() && isReadTaskEnabled()
        && hasTaskItem(taskIndex) && isFromMatched(taskType, taskIndex)) {
      setStatePaused();
      if (!canStart()) {
        TaskTriggerView view = getView();
        if (view != null) {
          view.showWithTimes(15000L, 0L);
        }
        onTick();
        return;
      }
      updateProgress(taskIndex);
      return;
    }
    if (!isReadAllowed(tag)) {
      stopTask(false);
      reportInitFailure();
      return;
    }
    if (!isTaskAvailable(tag, taskIndex)) {
      updateProgress(taskIndex);
      stopTask(false);
      return;
    }
    if (!prepareTask()) {
      stopTask(false);
    }
  }

  /**
   * Shows the task as complete by passing the total as both total and elapsed.
   */
  protected void updateProgress(final int type) {
    TaskTriggerView view = getView();
    if (view != null) {
      long total = getReadTimeMillis(type);
      view.showWithTimes(total, total);
    }
  }

  /**
   * Does nothing while a request is in flight. A cancel also discards the round's progress.
   */
  protected void finishRead(final boolean cancel) {
    if (isFinished()) {
      return;
    }
    resetIdle();
    if (cancel) {
      resetProgress();
    }
    setStateIdle();
  }

  protected boolean isReadAllowed(final String tag) {
    return isLoginRequired() && isLoggedIn() && !isRecording()
        && hasTaskItem(taskIndex) && !isTaskFinished(taskIndex)
        && isFromMatched(taskType, taskIndex);
  }

  /**
   * Returns true to keep ticking. At the scroll-time limit, a seen long press keeps the timer
   * going and re-arms touch tracking; otherwise ticking stops and the slide tip is shown once.
   */
  protected boolean advanceReadTime() {
    readTime += tickInterval;
    idleTime += tickInterval;

    TaskTriggerView view = getView();
    if (view != null) {
      view.setProgress(readTime);
    }

    if (isReadTimeReached(readTime, taskIndex)) {
      onReadFinished();
      return false;
    }

    if (isScrollTimeReached(idleTime, taskIndex)) {
      idleTime = 0;
      if (longPressed) {
        longPressed = false;
        touchDown = true;
        return true;
      }
      if (view != null && shouldShowTrySlideTip()) {
        view.setText(ResourceUtils.getString(R.string.news2345_read_tips_try_slide));
        markTrySlideTipShown();
      }
      return false;
    }

    return true;
  }

  /**
   * Re-checks eligibility before sending. If the user became ineligible, the round is stopped and
   * its progress discarded.
   */
  protected void onReadFinished() {
    stopTick();
    if (!canStartRead()) {
      stopTask(true);
      return;
    }
    requestTask();
  }

  /**
   * With total 30000 unchanged since last time, readTime is shown as already elapsed. A new total
   * restarts the display at 0, which is when the one-time first-read tip can appear.
   */
  protected void updateProgressUi() {
    if (isRecording()) {
      showTaskProgress();
      return;
    }
    TaskTriggerView view = getView();
    if (view == null) {
      return;
    }
    long total = getReadTimeMillis(taskIndex);
    long elapsed;
    if (total == lastProgressKey) {
      elapsed = readTime;
    } else {
      lastProgressKey = total;
      elapsed = 0;
    }
    view.showWithTimes(total, elapsed);
    if (isLoggedIn() && elapsed == 0 && shouldShowFirstReadTip()) {
      view.setText(ResourceUtils.getString(R.string.news2345_read_tips_first_read));
      markFirstReadTipShown();
    }
  }

  /**
   * Handles finish-task responses for requests sent by requestTask.
   */
  private DoTaskListener doTaskListener = new TaskTriggerAdapter() {
    // Set by every onTaskSuccess, even without coins, and consumed by onRequestFinished to decide
    // on a restart.
    private boolean rewardReceived = false;

    @Override
    public void onTaskSuccess(final DoTaskBean response) {
      super.onTaskSuccess(response);
      TaskStore.getInstance().refreshRewardRecord(tag, taskIndex);
      if (response != null && response.doTaskDataModel != null
          && response.doTaskDataModel.goldCoin > 0) {
        TaskTriggerView view = getView();
        if (view != null) {
          view.setImageUrl(response.doTaskDataModel.imgUrl);
          view.setGoldCoin(response.doTaskDataModel.goldCoin);
          // normalizeMultiple's result is compared as a string; "1" means no extra multiple to
          // report.
          if (!multiCoinApplied) {
            String multi = RewardUtils.normalizeMultiple(response.doTaskDataModel.coinMulti);
            if (!"1".equals(multi)) {
              TaskListManager.getInstance().reportDoubleReward(multi);
              multiCoinApplied = true;
            }
          }
          TaskReporter.reportTaskFinish("read");
          EventTracker.track(new String[] { "task_finish", "read" });
          // isFinished == 1 shows the daily-complete text. Otherwise the max-count text is shown
          // once, when isMaxTimesReached first holds.
          if (response.doTaskDataModel.isFinished == 1) {
            view.setText(ResourceUtils.getString(R.string.news2345_read_tips_finish_today_task));
          } else if (!isMaxCountReached()) {
            if (isMaxTimesReached(tag, taskIndex)) {
              setMaxCountReached(true);
              view.setText(ResourceUtils.getString(R.string.news2345_read_tips_max_count));
            }
          }
        }
        ProgressNotifier.getInstance().notifyProgress(3);
        if (getDetailFragment() != null) {
          getDetailFragment().isPayCoin();
        }
      }
      rewardReceived = true;
    }

    // Always returns to preparing with a cleared round. Another round starts only after a success
    // while requestPending is still true.
    @Override
    public void onRequestFinished() {
      setStatePreparing();
      resetIdle();
      resetProgress();
      if (rewardReceived) {
        resetTouchStart();
        if (requestPending) {
          startReadTask();
        }
        rewardReceived = false;
      }
    }

    @Override
    public void onRequestError(final Response<DoTaskBean> response) {
      super.onRequestError(response);
      TaskTriggerView view = getView();
      if (view != null) {
        view.setText(ResourceUtils.getString(R.string.news2345_network_fail_receive_fail));
      }
    }

    @Override
    public void onTaskLimitReached(final DoTaskBean response) {
      super.onTaskLimitReached(response);
      if (response != null) {
        EventTracker.track(new String[] { "task_read_error", "" + response.subCode });
        TaskTriggerView view = getView();
        if (view != null) {
          view.setText(response.subMsg);
        }
      }
    }

    @Override
    public void onTaskExpired(final DoTaskBean response) {
      TaskStore.getInstance().refreshRewardRecord(tag, taskIndex);
      needsRetry = true;
      if (response != null) {
        EventTracker.track(new String[] { "task_read_error", "" + response.subCode });
        TaskTriggerView view = getView();
        if (view != null && !isMaxCountReached()) {
          setMaxCountReached(true);
          view.setText(response.subMsg);
        }
      }
    }

    @Override
    public void onTaskFrozen(final DoTaskBean response) {
      super.onTaskFrozen(response);
      needsRetry = true;
      if (response != null) {
        EventTracker.track(new String[] { "task_read_error", "" + response.subCode });
        TaskTriggerView view = getView();
        if (view != null) {
          view.setText(response.subMsg);
        }
      }
    }

    @Override
    public void onTaskNotStarted(final DoTaskBean response) {
      super.onTaskNotStarted(response);
      TaskListManager.getInstance().resetTaskState(taskIndex);
      if (response != null) {
        EventTracker.track(new String[] { "task_read_error", "" + response.subCode });
        TaskTriggerView view = getView();
        if (view != null) {
          view.setText(response.subMsg);
        }
      }
    }

    @Override
    public void onTaskRepeated(final DoTaskBean response) {
      super.onTaskRepeated(response);
      if (response != null) {
        EventTracker.track(new String[] { "task_read_error", "" + response.subCode });
        TaskTriggerView view = getView();
        if (view != null) {
          view.setText(response.subMsg);
        }
      }
    }

    @Override
    public void onTaskUnknownCode(final DoTaskBean response) {
      super.onTaskUnknownCode(response);
      if (response != null) {
        EventTracker.track(new String[] { "task_read_error", "" + response.subCode });
        TaskTriggerView view = getView();
        if (view != null) {
          view.setText(response.subMsg);
        }
      }
    }
  };
}
