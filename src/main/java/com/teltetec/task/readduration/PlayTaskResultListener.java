/*
 * Turns the result of a reward request made by its enclosing PlayTaskTrigger into on-screen text,
 * tracking events and changes to the trigger's shared fields. Most callbacks first run the
 * adapter's default through super. They then fetch the trigger's view, which may be null, in which
 * case the text update is skipped. A successful request bumps the stored reward count, and an
 * expired one refreshes the stored record. onRequestFinished clears the trigger's per-request
 * counters and, while a retry is wanted and playback is active, re-queues the last item id and
 * starts timing again.
 */
package com.teltetec.task.readduration;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.database.TaskStore;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TaskReporter;

class PlayTaskResultListener extends TaskTrigger.TaskTriggerAdapter {
    private boolean taskSucceeded = false;
    final PlayTaskTrigger outer;

    PlayTaskResultListener(PlayTaskTrigger outer) {
        // TaskTriggerAdapter is an inner class of TaskTrigger, so its constructor must be called
        // on an enclosing trigger instance.
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onRequestError(Response<DoTaskBean> response) {
        super.onRequestError(response);
        TaskTrigger.TaskTriggerView view = outer.getView();
        if (view != null) {
            view.setText(ResourceUtils.getString(R.string.news2345_network_fail_receive_fail));
        }
    }

    @Override
    public void onTaskSuccess(DoTaskBean bean) {
        super.onTaskSuccess(bean);
        // The stored count rises on every success, even when the reward carries zero coins.
        TaskStore.getInstance().incrementRewardTimes(outer.tag, outer.taskType2);
        if (bean != null && bean.doTaskDataModel != null && bean.doTaskDataModel.goldCoin > 0) {
            TaskTrigger.TaskTriggerView view = outer.getView();
            if (view != null) {
                view.setImageUrl(bean.doTaskDataModel.imgUrl);
                view.setGoldCoin(bean.doTaskDataModel.goldCoin);
                // The double-reward report is sent at most once per playback; the trigger's onStop
                // clears coinMultiShown. For example, a normalized multiple of "2" is reported and
                // sets the flag, so a later success skips the report, while "1" is never reported.
                if (!outer.coinMultiShown) {
                    String coinMulti = RewardUtils.normalizeMultiple(bean.doTaskDataModel.coinMulti);
                    if (!"1".equals(coinMulti)) {
                        TaskListManager.getInstance().reportDoubleReward(coinMulti);
                        outer.coinMultiShown = true;
                    }
                }
                TaskReporter.reportTaskFinish("video");
                EventTracker.track(new String[]{"task_finish", "video"});
                // When the response does not mark the day's task done, the stored limit is checked
                // only while the trigger's maxCountReached flag (returned by advanceTimer) is
                // still false; hitting the limit sets the flag so the check is not repeated.
                if (bean.doTaskDataModel.isFinished == 1) {
                    view.setText(ResourceUtils.getString(R.string.news2345_play_tips_finish_today_task));
                } else if (!outer.advanceTimer()) {
                    if (outer.isMaxTimesReached(outer.tag, outer.taskType2)) {
                        outer.setMaxCountReached(true);
                        view.setText(ResourceUtils.getString(R.string.news2345_play_tips_max_count));
                    }
                }
            }
            if (outer.getDetailFragment() != null) {
                outer.getDetailFragment().isPayCoin();
            }
        }
        taskSucceeded = true;
    }

    @Override
    public void onTaskLimitReached(DoTaskBean doTaskBean) {
        super.onTaskLimitReached(doTaskBean);
        if (doTaskBean != null) {
            EventTracker.track(new String[]{"task_video_error", "" + doTaskBean.subCode});
            TaskTrigger.TaskTriggerView view = outer.getView();
            if (view != null) {
                view.setText(doTaskBean.subMsg);
            }
        }
    }

    @Override
    public void onTaskExpired(DoTaskBean doTaskBean) {
        if (doTaskBean != null) {
            EventTracker.track(new String[]{"task_video_error", "" + doTaskBean.subCode});
            TaskTrigger.TaskTriggerView view = outer.getView();
            // With no view the flag is left unset, although the event is still tracked.
            if (view != null && !outer.advanceTimer()) {
                outer.setMaxCountReached(true);
                view.setText(doTaskBean.subMsg);
            }
        }
        // Runs even when the bean is null.
        TaskStore.getInstance().refreshRewardRecord(outer.tag, outer.taskType2);
    }

    @Override
    public void onTaskUnknownCode(DoTaskBean doTaskBean) {
        super.onTaskUnknownCode(doTaskBean);
        if (doTaskBean != null) {
            EventTracker.track(new String[]{"task_video_error", "" + doTaskBean.subCode});
            TaskTrigger.TaskTriggerView view = outer.getView();
            if (view != null) {
                view.setText(doTaskBean.subMsg);
            }
        }
    }

    @Override
    public void onRequestFinished() {
        // resetState clears itemIds, so the last item id is added back afterwards to give the next
        // request at least one id.
        outer.setStatePreparing();
        outer.resetState();
        if (outer.needsRetry && outer.active) {
            if (outer.itemIds != null && !TextUtils.isEmpty(outer.lastItemId)) {
                outer.itemIds.add(outer.lastItemId);
            }
            outer.startTask();
        }
    }

    @Override
    public void onTaskFrozen(DoTaskBean doTaskBean) {
        super.onTaskFrozen(doTaskBean);
        if (doTaskBean != null) {
            EventTracker.track(new String[]{"task_video_error", "" + doTaskBean.subCode});
            TaskTrigger.TaskTriggerView view = outer.getView();
            if (view != null) {
                view.setText(doTaskBean.subMsg);
            }
        }
    }

    @Override
    public void onTaskNotStarted(DoTaskBean doTaskBean) {
        super.onTaskNotStarted(doTaskBean);
        if (doTaskBean != null) {
            EventTracker.track(new String[]{"task_video_error", "" + doTaskBean.subCode});
            TaskTrigger.TaskTriggerView view = outer.getView();
            if (view != null) {
                view.setText(doTaskBean.subMsg);
            }
        }
        // Runs even when the bean is null.
        TaskListManager.getInstance().resetTaskState(outer.taskType2);
    }

    @Override
    public void onTaskRepeated(DoTaskBean doTaskBean) {
        super.onTaskRepeated(doTaskBean);
        if (doTaskBean != null) {
            EventTracker.track(new String[]{"task_video_error", "" + doTaskBean.subCode});
            TaskTrigger.TaskTriggerView view = outer.getView();
            if (view != null) {
                view.setText(doTaskBean.subMsg);
            }
        }
    }
}
