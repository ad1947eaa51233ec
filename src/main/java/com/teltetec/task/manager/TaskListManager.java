/*
 * Process-wide holder of the fetched task list and of the state that decides when to fetch it
 * again. setTaskBean stores a response and copies the switch, freeze and version values out of it.
 * It then caches the tasks with ids 1, 2, 4 and 7 in their own fields, which getTaskById reads
 * before falling back to a list scan. Do-task responses patch those cached objects in place
 * through updateTaskModel, updateRedPacketTask and updateWheelTask. refreshIfNeeded requests a new
 * list only while none is held. fetchTaskListForDay requests one when the saved fetch time is not
 * today.
 */
package com.teltetec.task.manager;

import android.text.TextUtils;

import com.teltetec.log.NewsLog;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.bean.tasklist.SwitchDataModel;
import com.teltetec.task.bean.tasklist.TaskBean;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.screen.DateUtils;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.utils.EventTracker;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TaskListManager {
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile TaskListManager instance;
    private TaskBean taskBean;
    /**
     * References into taskBean's own list set by classifyTasks, so in-place updates through them
     * also show in getTaskList.
     */
    private TaskListDataModel scrollTask;
    private TaskListDataModel readTask;
    private TaskListDataModel redPacketTask;
    private TaskListDataModel wheelTask;
    /**
     * Copied from starLeagueInfo.freeze; starts at 1 and reset() puts it back to 1.
     */
    private int statusValue = 1;
    /**
     * Set through setResetRefresh and cleared by startFetching; while true and no list is held,
     * refreshIfNeeded requests a fetch with no time throttle.
     */
    private boolean resetRefresh;
    /**
     * -1 until a response's versionNum is applied; reset() leaves it unchanged.
     */
    private int versionNum = -1;
    /**
     * Millisecond time of the last fetch start; 0 at first, so the first time-based check passes.
     */
    private long lastFetchTime;
    /**
     * Both switches hold SwitchDataModel status values and are overwritten by applySwitches when
     * the response carries them.
     */
    private int masterSwitch = SwitchDataModel.SWITCH_STATUS_OPEN;//主开关
    private int showWheelSwitch = SwitchDataModel.SWITCH_STATUS_NO_OPEN;//摇一摇开关
    /**
     * Never cleared, not even by reset(), so the double reward event goes out at most once per
     * process.
     */
    private boolean doubleRewardReported;

    //from prefs
    private boolean forceFetchOpen;
    /**
     * In seconds; multiplied by 1000 before comparing with millisecond differences.
     */
    private long fetchInterval;

    /**
     * Loads the switch (default true) and interval (default 60 s) that setForceFetchOpen and
     * setFetchInterval persist, so saved values survive a restart.
     */
    private TaskListManager() {
        forceFetchOpen = PrefsHelper.getBoolean("sp_force_fetch_task_list_switch",
                true);

        fetchInterval = PrefsHelper.getLong("sp_force_fetch_task_list_interval", 60L);
        NewsLog.error("TaskListUpdate", "TaskListDataManager()--mIsForceFetchTaskListOpen=" + forceFetchOpen + " mFetchTaskListInterval=" + fetchInterval);
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer one from creating two instances.
     */
    public static TaskListManager getInstance() {
        if (instance == null) {
            synchronized (TaskListManager.class) {
                if (instance == null) {
                    instance = new TaskListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves versionNum unchanged when the bean or its data is null.
     */
    private void initVersionNum() {
        NewsLog.error("TaskListUpdate", "initVersionNum");
        if (taskBean != null && taskBean.taskDataModel != null) {
            setVersionNum(taskBean.taskDataModel.versionNum);
        }
    }

    /**
     * True only when no list is held, the force switch is on and more than fetchInterval seconds
     * have passed since lastFetchTime. With interval 60, a gap of 61,000 ms gives 61000 > 60000,
     * true; exactly 60,000 ms gives false.
     */
    private boolean isNeedRefreshForForce() {

        NewsLog.error("TaskListUpdate", "isNeedRefreshForForce--getStarTaskCenterListBean()=" + getTaskBean() + " mIsForceFetchTaskListOpen-" + forceFetchOpen);
        if (getTaskBean() != null) {
            return false;
        }

        if (!forceFetchOpen) {
            return false;
        }

        long diff = System.currentTimeMillis() - lastFetchTime;
        NewsLog.error("TaskListUpdate", "isNeedRefreshForForce--diff=" + diff + "  mFetchTaskListInterval=" + fetchInterval * 1000);
        return diff > fetchInterval * 1000;
    }

    /**
     * True only while no list is held and resetRefresh is set; unlike the forced path it ignores
     * lastFetchTime.
     */
    private boolean isNeedRefreshForError() {

        NewsLog.error("TaskListUpdate", "isNeedRefreshForError--getStarTaskCenterListBean()=" + getTaskBean() + " mIsResetRefresh-" + resetRefresh);
        if (getTaskBean() != null) {
            return false;
        }

        if (!resetRefresh) {
            return false;
        }

        return true;
    }

    /**
     * Missing star league info leaves statusValue as it was rather than resetting it to 1.
     */
    private void applyStarLeagueFreeze() {
        if (taskBean == null || taskBean.taskDataModel == null || taskBean.taskDataModel.starLeagueInfo == null) {
            return;
        }
        setStatusValue(taskBean.taskDataModel.starLeagueInfo.freeze);
    }

    /**
     * 1:open, other non-negative values: close; negative values are ignored
     */
    public void setForceFetchOpen(int open) {
        NewsLog.error("TaskListUpdate", "setIsForceFetchTaskListOpen=" + open);
        if (open < 0) {
            return;
        }
        // Any non-negative value other than 1, such as 0 or 2, turns it off; the result is
        // persisted for the constructor to reload.
        forceFetchOpen = (open == 1);
        PrefsHelper.setBoolean("sp_force_fetch_task_list_switch", forceFetchOpen);
    }

    /**
     * interval in seconds; negative values are ignored
     */
    public void setFetchInterval(long interval) {
        NewsLog.error("TaskListUpdate", "setFetchTaskListInterval-" + interval);
        if (interval < 0) {
            return;
        }
        // Zero is accepted; then any positive gap since lastFetchTime passes the forced check.
        fetchInterval = interval;
        PrefsHelper.setLong("sp_force_fetch_task_list_interval", fetchInterval);
    }

    /**
     * Copies only isFinished, finishedTimes and imgUrl onto the task with the same id; ids with no
     * cached or listed task are ignored.
     */
    public void updateTaskModel(DoTaskDataModel model) {
        if (model == null) {
            return;
        }
        int taskId = model.taskId;
        TaskListDataModel task = getTaskById(taskId);
        if (task != null) {
            task.isFinished = model.isFinished;
            task.finishedTimes = model.finishedTimes;
            task.imgUrl = model.imgUrl;
        }
    }

    /**
     * Each helper reads the field, so it is assigned first. Passing null keeps the earlier switch,
     * status and version values but clears the scroll, read and red packet caches.
     */
    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
        applySwitches();
        applyStarLeagueFreeze();
        initVersionNum();
        classifyTasks();
    }

    /**
     * 双倍奖励事件只上报一次
     */
    public void reportDoubleReward(String channelKey) {
        // The flag is set before tracking, so only the first call's channelKey is ever sent.
        if (!doubleRewardReported) {
            doubleRewardReported = true;
            EventTracker.track("double_reward", channelKey);
        }
    }

    public void setResetRefresh(boolean resetRefreshState) {
        NewsLog.error("TaskListUpdate", "setResetRefreshState--" + resetRefreshState);
        resetRefresh = resetRefreshState;
    }

    /**
     * Each of the three caches is cleared before the scan, so a task absent from the new list is
     * not kept; when ids repeat, the later entry wins.
     */
    private void classifyTasks() {
        scrollTask = null;
        readTask = null;
        redPacketTask = null;
        List<TaskListDataModel> list = getTaskList();
        if (list != null) {
            for (TaskListDataModel item : list) {
                if (2 == item.taskId) {
                    scrollTask = item;
                } else if (1 == item.taskId) {
                    readTask = item;
                } else if (4 == item.taskId) {
                    redPacketTask = item;
                } else if (7 == item.taskId) {
                    wheelTask = item;
                }
            }
        }
    }

    public TaskBean getTaskBean() {
        return taskBean;
    }

    /**
     * Linear scan that skips null entries and returns the first match, or null when the list is
     * missing or empty.
     */
    public TaskListDataModel findTask(int taskId) {
        List<TaskListDataModel> taskList = getTaskList();
        if (taskList == null || taskList.isEmpty()) {
            return null;
        }
        for (TaskListDataModel model : taskList) {
            if (model != null && model.taskId == taskId) {
                return model;
            }
        }
        return null;
    }


    /**
     * Drops only the cached reference; the task stays in the list, and getTaskById(7) then returns
     * null instead of scanning.
     */
    public void clearWheelTask() {
        wheelTask = null;
    }

    public TaskListDataModel getRedPacketTask() {
        return redPacketTask;
    }

    public TaskListDataModel getWheelTask() {
        return wheelTask;
    }

    public int getMasterSwitch() {
        return masterSwitch;
    }

    public void setVersionNum(int versionNum) {
        NewsLog.error("TaskListUpdate", "setVersionNum--" + versionNum);
        this.versionNum = versionNum;
    }

    /**
     * 是否可以更新惊喜任务
     */
    public boolean canUpdateWheelTask(DoTaskDataModel todayTask) {
        if (todayTask == null) {
            return false;
        }
        // Accepts only id 7 with non-negative isFinished, isNextSurprise and nextTaskRolls;
        // otherwise updateWheelTask drops the cached wheel task.
        if (todayTask.taskId != 7) {
            return false;
        }
        if (todayTask.isFinished < 0) {
            return false;
        }
        if (todayTask.isNextSurprise < 0) {
            return false;
        }
        if (todayTask.nextTaskRolls < 0) {
            return false;
        }
        // A finished wheel task is accepted, so updateWheelTask records its state.
        return true;
    }

    /**
     * Like clearWheelTask: the entry stays in the list, but getTaskById(4) now returns null.
     */
    public void clearRedPacketTask() {
        redPacketTask = null;
    }

    /**
     * Null when no scroll task (id 2) is cached or it carries no rules.
     */
    public RuleDataModel getScrollRules() {
        if (scrollTask != null) {
            return scrollTask.rules;
        } else {
            return null;
        }
    }

    /**
     * Goes through getTaskById, so ids 1, 2, 4 and 7 depend on the cached fields.
     */
    public RuleDataModel getRulesByTaskId(int taskId) {
        TaskListDataModel task = getTaskById(taskId);
        if (task != null) {
            return task.rules;
        }
        return null;
    }

    /**
     * Returns the held list itself, so callers that change it change this manager's state.
     */
    public List<TaskListDataModel> getTaskList() {
        if (taskBean == null || taskBean.taskDataModel == null) {
            return null;
        }
        return taskBean.taskDataModel.taskList;
    }

    public TaskListDataModel getReadTask() {
        return readTask;
    }

    /**
     * 与上次拉取不在同一天时才重新拉取
     */
    public void fetchTaskListForDay() {
        // A default of 0 is the epoch, which is never the same day as now, so a fetch is requested
        // when no time was saved; this method only reads the key.
        long before = PrefsHelper.getLong("sp_fetch_task_list", 0L);
        Date beforeTime = new Date(before);

        Date nowTime = new Date(System.currentTimeMillis());
        if (DateUtils.isSameDay(beforeTime, nowTime)) {
            return;
        } else {
            // Unlike the forced path, lastFetchTime is not updated here.
            FetchTaskListRequest.fetchTaskListIfOnline();
            NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--fetchTaskList4Day");
        }
    }

    public TaskListDataModel getScrollTask() {
        return scrollTask;
    }

    /**
     * Restores the initial task and switch state; versionNum, lastFetchTime, resetRefresh, the
     * prefs-backed values and doubleRewardReported are kept.
     */
    public void reset() {
        this.taskBean = null;
        this.scrollTask = null;
        this.readTask = null;
        this.redPacketTask = null;
        this.wheelTask = null;
        this.statusValue = 1;
        masterSwitch = SwitchDataModel.SWITCH_STATUS_OPEN;//主开关
        showWheelSwitch = SwitchDataModel.SWITCH_STATUS_NO_OPEN;//摇一摇开关
    }

    /**
     * The error retry is checked first and leaves lastFetchTime alone. The forced path stamps
     * lastFetchTime before requesting, so repeat calls within fetchInterval request nothing.
     */
    public void refreshIfNeeded() {
        if (isNeedRefreshForError()) {
            FetchTaskListRequest.fetchTaskListIfOnline();
            NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--isNeedRefreshForError");
        } else if (isNeedRefreshForForce()) {
            lastFetchTime = System.currentTimeMillis();
            FetchTaskListRequest.fetchTaskListIfOnline();
            NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--isNeedRefreshForForce");
        }
    }

    /**
     * Each switch is copied only when present, so a response that omits one keeps the earlier
     * value.
     */
    public void applySwitches() {
        if (taskBean == null || taskBean.taskDataModel == null
                || taskBean.taskDataModel.switchList == null) {
            return;
        }
        if (taskBean.taskDataModel.switchList.masterSwitch != null) {
            masterSwitch = taskBean.taskDataModel.switchList.masterSwitch.status;
        }
        if (taskBean.taskDataModel.switchList.showWheelSwitch != null) {
            showWheelSwitch = taskBean.taskDataModel.switchList.showWheelSwitch.status;
        }
    }

    /**
     * Ids with no cached or listed task are ignored.
     */
    public void markTaskFinished(int taskId) {
        TaskListDataModel task = getTaskById(taskId);
        if (task != null) {
            task.isFinished = TaskListDataModel.FINISHED_TODAY;
        }
    }

    public int getStatusValue() {
        return statusValue;
    }

    /**
     * Stays in effect until the next applySwitches finds a master switch in a response.
     */
    public void setMasterSwitch(int masterSwitch) {
        this.masterSwitch = masterSwitch;
    }

    /**
     * On an accepted result the cached task's progress and rule counts are overwritten in place;
     * on a rejected one the cached reference is dropped, though the entry stays in the list.
     */
    public void updateRedPacketTask(DoTaskDataModel todayTask) {
        if (todayTask == null) {
            return;
        }
        if (canUpdateRedPacketTask(todayTask)) {
            if (redPacketTask != null) {
                redPacketTask.isFinished = todayTask.isFinished;
                redPacketTask.finishedTimes = todayTask.finishedTimes;
                if (redPacketTask.redPacketRule != null) {
                    redPacketTask.redPacketRule.curFinishedTimes = todayTask.curFinishedTimes;
                    redPacketTask.redPacketRule.curRedPacketNum = todayTask.curRedPacketNum;
                    redPacketTask.redPacketRule.nextInterval = todayTask.nextInterval;
                    redPacketTask.redPacketRule.nextRedPacketNum = todayTask.nextRedPacketNum;
                }
            }
        } else {
            redPacketTask = null;
        }
    }

    /**
     * 是否需要更新现金任务
     */
    public boolean canUpdateRedPacketTask(DoTaskDataModel todayTask) {
        if (todayTask == null) {
            return false;
        }
        if (todayTask.taskId != 4) {
            return false;
        }
        // 任务失败
        if (todayTask.isFinished < 0) {
            return false;
        }
        // 当前红包个数配置错误
        if (todayTask.curRedPacketNum <= 0) {
            return false;
        }
        // 下个红包间隔配置错误
        if (todayTask.nextInterval < 0) {
            return false;
        }
        // 下个红包个数配置错误
        if (todayTask.nextRedPacketNum < 0) {
            return false;
        }
        // After the sanity checks the task stays usable when it is finished, has packets left or
        // has a next batch. With curRedPacketNum 3, curFinishedTimes 3, nextRedPacketNum 0 and
        // isFinished 0 the result is false; the same with nextRedPacketNum 2 is true.
        if (todayTask.isFinished == 1
                || todayTask.curRedPacketNum > todayTask.curFinishedTimes
                || todayTask.nextRedPacketNum != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the response in order and tracks one deve_task_list_fail_ event naming the first
     * failed check. It prunes invalid entries from the task list in place, so a rejected bean may
     * already be modified. Returns true only when at least one task remains.
     */
    public boolean validateTaskBean(TaskBean taskBean) {
        String event = "deve_task_list_fail";
        if (taskBean == null) {
            event = event + "_no_bean";
            EventTracker.track(event);
            return false;
        }
        if (taskBean.stat == 0) {
            event = event + "_error_stat";
            EventTracker.track(event);
            return false;
        }
        if (taskBean.subCode != 10000) {
            event = event + "_error_subcode";
            EventTracker.track(event);
            return false;
        }
        if (taskBean.taskDataModel == null) {
            event = event + "_no_data";
            EventTracker.track(event);
            return false;
        }
        if (taskBean.taskDataModel.taskList != null) {
            // Iterator.remove lets entries be dropped during the loop without a
            // ConcurrentModificationException.
            Iterator<TaskListDataModel> iterator = taskBean.taskDataModel.taskList.iterator();
            while (iterator.hasNext()) {
                TaskListDataModel todayTask = iterator.next();
                if (todayTask == null) {
                    iterator.remove();
                    continue;
                }
                // 任务完成/失败 标识有误 或taskId无效
                if (todayTask.isFinished < 0 || todayTask.taskId < 0 || todayTask.maxTimes < 0 || todayTask.finishedTimes < 0) {
                    iterator.remove();
                    continue;
                }
                // Applies the same limits as canUpdateRedPacketTask, plus a jump target: curTab
                // must be non-empty and curNewsIndex at least 1.
                if (todayTask.taskId == 4) {
                    // 现金任务，后端配置异常，剔除该任务
                    if (todayTask.redPacketRule == null || todayTask.rules == null || TextUtils.isEmpty(todayTask.rules.curTab) || todayTask.rules.curNewsIndex <= 0
                            || todayTask.redPacketRule.curRedPacketNum <= 0 || todayTask.redPacketRule.nextInterval < 0 || todayTask.redPacketRule.nextRedPacketNum < 0) {
                        iterator.remove();
                        continue;
                    } else if (todayTask.isFinished != 1 && todayTask.redPacketRule.curRedPacketNum <= todayTask.redPacketRule.curFinishedTimes && todayTask.redPacketRule.nextRedPacketNum == 0) {
                        // 待完成任务，进度已刷满，无下期配置，此时无效
                        iterator.remove();
                        continue;
                    }
                } else if (todayTask.taskId == 7) {
                    // 惊喜任务，配置异常，或刷次信息无效，剔除该任务
                    if (todayTask.rules == null || todayTask.rules.scrolledRolls < 0 || todayTask.rules.nextTaskRolls < 0 || todayTask.rules.isNextTaskSurprise < 0) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
        // A list that was absent and one emptied by pruning both fail with the _null suffix.
        if (taskBean.taskDataModel.taskList == null || taskBean.taskDataModel.taskList.size() == 0) {
            event = event + "_null";
            EventTracker.track(event);
            return false;
        }
        return true;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    /**
     * An accepted result overwrites the cached task's state and sets scrolledRolls to 0, so the
     * roll count starts over; a rejected one drops the cached reference.
     */
    public void updateWheelTask(DoTaskDataModel todayTask) {
        if (todayTask == null) {
            return;
        }
        if (canUpdateWheelTask(todayTask)) {
            if (wheelTask != null) {
                wheelTask.isFinished = todayTask.isFinished;
                wheelTask.finishedTimes = todayTask.finishedTimes;
                if (wheelTask.rules != null) {
                    wheelTask.rules.isNextTaskSurprise = todayTask.isNextSurprise;
                    wheelTask.rules.scrolledRolls = 0;
                    wheelTask.rules.nextTaskRolls = todayTask.nextTaskRolls;
                    wheelTask.rules.alertButtonTips = todayTask.alertButtonTips;
                    wheelTask.rules.alertTips = todayTask.alertTips;
                }
            }
        } else {
            wheelTask = null;
        }
    }

    /**
     * Goes on to the day check only when a list is held and the read task (id 1) is cached and
     * marked finished today.
     */
    public void fetchIfReadFinished() {
        if (taskBean != null && readTask != null && readTask.isFinished == TaskListDataModel.FINISHED_TODAY) {
            fetchTaskListForDay();
        }
    }

    public int getShowWheelSwitch() {
        return showWheelSwitch;
    }

    /**
     * Ids 1, 2, 4 and 7 come only from their cached fields, even after being cleared; any other id
     * is looked up by findTask.
     */
    public TaskListDataModel getTaskById(int taskId) {
        TaskListDataModel task = null;
        if (taskId == 2) {
            task = scrollTask;
        } else if (taskId == 1) {
            task = readTask;
        } else if (taskId == 4) {
            task = redPacketTask;
        } else if (taskId == 7) {
            task = wheelTask;
        } else {
            task = findTask(taskId);
        }
        return task;
    }

    /**
     * A full fetch is starting: the throttle counts from now and a pending error retry is dropped.
     */
    public void startFetching() {
        lastFetchTime = System.currentTimeMillis();
        resetRefresh = false;
    }

    /**
     * The server said the task may not run yet, so it counts as not done today.
     */
    public void resetTaskState(int taskId) {
        // Ids with no cached or listed task are ignored.
        TaskListDataModel task = getTaskById(taskId);
        if (task != null) {
            task.isFinished = TaskListDataModel.UNFINISED_TODAY;
        }
    }
}
