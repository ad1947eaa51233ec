/*
 * Runs the list red-packet task for one media ID: it picks which news channel and which list item
 * show a red-packet marker, tracks the IDs of items marked but not yet claimed, asks the server
 * for the reward, and schedules a main-thread countdown before the next batch. Most methods that
 * take a mediaId act only when it equals the value stored by setMediaId, so setMediaId must run
 * first. Task data comes from the red-packet task held by TaskListManager, and availability
 * combines the master switch, login, ban status, rule presence and the finished flag. Changes
 * reach two weakly held observers, one for the channel and one for the list page, as integer type
 * codes. requestReward sets a requesting flag and sends FinishTaskRequest; RewardRequestCallback
 * then stores the new task model, schedules the countdown, notifies both observers, shows an
 * animated tip, and clears the flag in onFinish.
 */
package com.teltetec.task.manager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.UserSession;
import com.teltetec.log.NewsLog;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.StarNewsListFragment;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.bean.dotask.RequestTimestamp;
import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.helper.TaskDialogs.CountDownDialog;
import com.teltetec.task.helper.TaskDialogs.RedPacketFinishedDialog;
import com.teltetec.task.helper.TaskDialogs.RedPacketGuideDialog;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.task.reward.TaskInvalidListener;
import com.teltetec.task.reward.TaskInvalidReporter;
import com.teltetec.task.view.CenteredImageSpan;
import com.teltetec.task.view.ListRedPacketBubbleView;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TaskReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A process-wide singleton; every field below is shared state seen by all callers of getInstance,
 * including the static callback class.
 */
public class ListRedPacketManager {

    private static final String TAG = "ListRedPacketManager";

    /**
     * Stays null until setMediaId runs, and isMediaIdValid never matches a null value, so before
     * that every media-checked method returns early or returns false.
     */
    private String mediaId;

    /**
     * Epoch milliseconds; 0 means not loaded yet, which makes getLastFinishTaskTime read the
     * stored value from preferences. Public, and zeroed again by resetRedPacketState.
     */
    public long lastFinishTaskTime; // 最后一次完成任务的时间

    /**
     * Private so that the only instance comes from getInstance.
     */
    private ListRedPacketManager() {}

    private static ListRedPacketManager instance;

    /**
     * 存储未领取红包的新闻ID
     */
    private List<String> pendingNewsIds= new ArrayList<>();

    /**
     * Creates the instance lazily; the second null check inside the class lock keeps two threads
     * that both passed the first check from each building an instance.
     */
    public static ListRedPacketManager getInstance() {
        if (instance == null) {
            synchronized (ListRedPacketManager.class) {
                if (instance == null) {
                    instance = new ListRedPacketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so the delayed message posted by scheduleCountDown and
     * onCountDownModifySuccess is handled on the UI thread.
     */
    private Handler countDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the delayed message arrives, only the channel observer is told, with type 4 and
            // an empty media ID; the list-page observer gets nothing here.
            if (msg.what == 10001) {
                //通知tab显示
                ListRedPacketManager.getInstance().notifyChannelObserver(4, "");
            }
        }
    };

    // 频道的观察者
    private WeakReference<RedPacketObserver> channelObserver;
    // 列表页的观察者
    private WeakReference<RedPacketObserver> fragmentObserver;
    // 气泡引导的布局
    private WeakReference<RelativeLayout> bubbleLayout;
    // 显示红包的频道
    private ChannelNewsDataModel redPacketChannel;
    // 是否请求中
    private boolean requesting;
    // 任务不可用时上报原因
    private TaskInvalidReporter interceptReporter = new TaskInvalidReporter();

    /**
     * 获取当前媒体ID
     * @return 媒体ID
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * 设置当前媒体ID
     * @param mediaId 媒体ID
     */
    public void setMediaId(String mediaId) {
        // Must be called before the media-checked methods do anything, since they compare against
        // this value.
        this.mediaId = mediaId;
    }

    /**
     * 将时间长度格式化成比如10小时20分钟
     * @param duration 时间长度，单位分钟
     */
    public String formatCountDownText(long duration) {
        StringBuffer stringBuffer = new StringBuffer("");

        // Zero or negative durations skip all of this and return an empty string.
        if (duration > 0) {
            // Example: 130 minutes gives hour 2 and minute 10; 120 gives hour 2 and minute 0, so
            // only the hour part is appended; 45 gives only the minute part.
            int minute = (int) (duration % 60);
            int hour = (int) (duration / 60);
            // 超过24小时按23小时59分钟显示
            if (hour >= 24) {
                // For example 1500 minutes is 25 hours, so the text shows 23 hours 59 minutes
                // instead.
                hour = 23;
                minute = 59;
            }
            if (hour > 0) {
                stringBuffer.append(hour);
                stringBuffer.append(ResourceUtils.getString(R.string.news2345_red_packet_count_down_tips_hour));
            }
            if (minute > 0) {
                stringBuffer.append(minute);
                stringBuffer.append(ResourceUtils.getString(R.string.news2345_red_packet_count_down_tips_minute));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 设置气泡布局
     * @param layout 气泡布局
     */
    public void setBubbleLayout(RelativeLayout layout){
        // A null layout leaves any earlier weak reference in place instead of clearing it.
        if (layout != null ) {
            bubbleLayout =  new WeakReference<>(layout);
        }
    }

    /**
     * 列表页设置红包标题
     * @param textView
     */
    public void decorateTitleWithRedPacket(TextView textView, NewsItem newsBindInfo) {
        // Two spaces are put in front of the title and the span covers only index 0 to 1, so the
        // image replaces the first space and the second one stays as a gap before the text.
        if (textView != null && newsBindInfo != null && newsBindInfo.iIsShowRedPacket()) {
            String orgText = "  " + textView.getText().toString();
            SpannableString ss = new SpannableString(orgText);
            CenteredImageSpan ivs = createRedPacketSpan();
            // If the drawable cannot be loaded, the TextView keeps its old text, without the added
            // spaces.
            if (ivs != null) {
                // 图片替换文字
                ss.setSpan(ivs, 0, 1, 1);
                textView.setText(ss);
            }
        }
    }

    /**
     * 显示任务引导弹层
     * @param context 上下文
     * @param mediaId 媒体ID
     */
    public void showGuideDialog(Context context, String mediaId) {
        NewsLog.error(TAG, "showListRedPacketGuideDialog");
        // Each dialog method shows its dialog only when the media ID matches and the context is an
        // Activity that is not finishing.
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (!isActivityAlive(context)) {
            return;
        }
        RedPacketGuideDialog dialog = new RedPacketGuideDialog(context);
        dialog.show();
    }

    /**
     * 显示任务完成弹层
     * @param context 上下文
     * @param mediaId 媒体ID
     */
    public void showFinishedDialog(Context context, String mediaId) {
        NewsLog.error(TAG, "showListRedPacketFinishedDialog");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (!isActivityAlive(context)) {
            return;
        }
        RedPacketFinishedDialog dialog = new RedPacketFinishedDialog(context);
        dialog.show();
    }

    /**
     * 显示倒计时弹层
     * @param context 上下文
     * @param mediaId 媒体ID
     */
    public void showCountDownDialog(Context context, String mediaId) {
        NewsLog.error(TAG, "showListRedPacketCountDownDialog");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (!isActivityAlive(context)) {
            return;
        }
        // The countdown dialog also needs the task to pass canShowRedPacketTask, which fails for a
        // finished task.
        TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
        if (!canShowRedPacketTask(taskListModel)) {
            return;
        }
        // A negative nextInterval suppresses the dialog entirely.
        if (taskListModel.redPacketRule.nextInterval < 0) {
            return;
        }
        // When no time is stored yet this call saves the current time, so elapsed time is 0 and
        // the dialog shows the whole interval; with no pass ID it returns 0, elapsed time is huge
        // and no dialog appears.
        long lastFinishTaskTime = getLastFinishTaskTime();
        long currentTime = System.currentTimeMillis();
        // Whole minutes since the last finish, truncated: 90 seconds gives 1.
        long today = (currentTime - lastFinishTaskTime)/1000/60;
        // Example: nextInterval 30 with 12 minutes elapsed shows a dialog with 18 minutes left; at
        // 30 or more minutes nothing is shown.
        if (today < taskListModel.redPacketRule.nextInterval) {
            long i = taskListModel.redPacketRule.nextInterval - today;
            CountDownDialog dialog = new CountDownDialog(context, i);
            dialog.show();
        }
    }

    /**
     * 列表页显示气泡动画
     * @param mediaId 媒体ID
     */
    public void showBubbleViewForFinishBatch(final View rootView, String mediaId) {
        if (rootView == null) {
            return;
        }
        NewsLog.error(TAG, "showBubbleViewForFinishBatchSuccess");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        // Shown only while the preference first_show_bubble_view reads true, which is also its
        // default.
        boolean isFirstShow = PrefsHelper.getBoolean("first_show_bubble_view", true);
        if (!isFirstShow) {
            return;
        }
        TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
        if (taskListModel == null
                || taskListModel.redPacketRule == null) {
            return;
        }
        if (taskListModel.isFinished == 1) {
            return;
        }
        // The bubble is considered only once the current batch is used up, finished times reaching
        // the batch size, which also holds for a batch size of 0.
        if (taskListModel.redPacketRule.curRedPacketNum <= taskListModel.redPacketRule.curFinishedTimes) {
            final RelativeLayout bubbleRl = getBubbleLayout();
            if (bubbleRl != null) {
                // Copied to a final local so the posted Runnable can read it.
                final int interval = taskListModel.redPacketRule.nextInterval;
                final ListRedPacketBubbleView view = rootView.findViewById(R.id.list_red_packet_bubble);
                if (view != null) {
                    // Posting runs show() later on the view's thread, so the Activity is checked
                    // again inside the Runnable rather than here.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                Context context = view.getContext();
                                if (context == null) {
                                    return;
                                }
                                // A context that is not an Activity never shows the bubble.
                                if (context instanceof Activity) {
                                    Activity activity = (Activity) context;
                                    if (!activity.isFinishing()) {
                                        view.show(interval, bubbleRl);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The drawable's bounds are set from two dimension resources before wrapping, because the span
     * draws it at those bounds; returns null when the drawable is missing, and callers then leave
     * the title unchanged.
     */
    private CenteredImageSpan createRedPacketSpan() {
        //图片生成
        Drawable d = ResourceUtils.getDrawable(R.drawable.news2345_dialog_image);
        if (d != null) {
            int width = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_63dp);
            int height = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_17dp);
            d.setBounds(0, 0, width, height);
            return new CenteredImageSpan(d);
        }
        return null;
    }

    /**
     * 设置列表页的红包观察者
     * @param observer 观察者
     * @param mediaId 媒体ID
     */
    public void addFragmentObserver(RedPacketObserver observer, String mediaId) {
        // Held weakly so a destroyed list page is not kept alive here; only one list observer is
        // kept, and a later call replaces it.
        NewsLog.error(TAG, "addRedPacketListFragmentObserver");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        fragmentObserver = new WeakReference<>(observer);
    }

    /**
     * 移除列表页的红包观察者
     * @param mediaId 媒体ID
     */
    public void removeFragmentObserver(String mediaId) {
        NewsLog.error(TAG, "removeRedPacketListFragmentObserver");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        // Clears whatever observer is registered, not a particular one.
        fragmentObserver = null;
    }

    /**
     * 获取fragment观察者
     * @return
     */
    public RedPacketObserver getFragmentObserver() {
        // Returns null both when none was set and when the referent has already been collected.
        if (fragmentObserver != null) {
            return fragmentObserver.get();
        }
        return null;
    }

    /**
     * 通知观察者
     * @param type 类型
     * @param mediaId 媒体ID
     */
    public void notifyFragmentObserver(int type, String mediaId) {
        // No media ID check here; mediaId is only passed through to the observer, and a collected
        // observer is silently skipped.
        if (fragmentObserver != null) {
            RedPacketObserver observer = fragmentObserver.get();
            if (observer != null) {
                observer.notifyObserved(type, mediaId);
            }
        }
    }

    /**
     * 设置频道的红包观察者
     * @param observer 观察者
     * @param mediaId 媒体ID
     */
    public void addChannelObserver(RedPacketObserver observer, String mediaId) {
        NewsLog.error(TAG, "addRedPacketChannelObserver");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        // Same single-slot, weak-reference rule as the list-page observer.
        channelObserver = new WeakReference<>(observer);
    }

    /**
     * 移除频道的红包观察者
     * @param mediaId 媒体ID
     */
    public void removeChannelObserver(String mediaId) {
        NewsLog.error(TAG, "removeRedPacketChannelObserver");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        channelObserver = null;
    }

    /**
     * 通知频道
     * @param type 类型
     * @param mediaId 媒体ID
     */
    public void notifyChannelObserver(int type, String mediaId) {
        // Also unchecked, which lets the handler and the callback call it with an empty string or
        // a news ID.
        if (channelObserver != null) {
            RedPacketObserver observer = channelObserver.get();
            if (observer != null) {
                observer.notifyObserved(type, mediaId);
            }
        }
    }

    /**
     * 获取气泡引导布局
     * @return
     */
    public RelativeLayout getBubbleLayout() {
        if (bubbleLayout != null) {
            return bubbleLayout.get();
        }
        return null;
    }

    /**
     * 设置红包频道
     * @param channel 频道
     */
    public void setRedPacketChannel(ChannelNewsDataModel channel) {
        // Only stores the reference; callers set isShowRedPacket and showRedPacketCount on the
        // channel themselves.
        redPacketChannel = channel;
    }

    /**
     * 任务完成后，当前批次红包已领完时开始倒计时
     * @param data 任务数据
     */
    public void scheduleCountDown(final DoTaskDataModel data) {
        if (data != null) {
            DoTaskDataModel doTaskDataModel = data;
            // No countdown once the whole task is finished or when nextInterval is negative.
            if (doTaskDataModel.isFinished == 1) {
                return;
            }
            if (doTaskDataModel.nextInterval < 0) {
                return;
            }
            if (countDownHandler != null) {
                // Starts only when the batch had packets and all are claimed, e.g. curRedPacketNum
                // 3 and curFinishedTimes 3; 2 of 3 does nothing.
                if (doTaskDataModel.curRedPacketNum > 0 && doTaskDataModel.curFinishedTimes >= doTaskDataModel.curRedPacketNum) {
                    // Saved first so getLastFinishTaskTime, and through it isCountDownFinished and
                    // onCountDownModifySuccess, measure the interval from this moment.
                    saveLastFinishTaskTime();
                    // Removing any queued message first leaves at most one countdown pending.
                    countDownHandler.removeMessages(10001);
                    // nextInterval is in minutes: 5 minutes becomes 300000 ms.
                    long delayMillis = doTaskDataModel.nextInterval * 60 * 1000;
                    countDownHandler.sendEmptyMessageDelayed(10001, delayMillis);
                }
            }
        }
    }

    /**
     * 列表更新后在规则指定的位置设置红包
     * @param mediaId 媒体id
     */
    public void setRedPacketToUpdateList(List<NewsItem> newsBeanList, String mediaId) {
        if (newsBeanList == null || newsBeanList.size() == 0) {
            return;
        }
        if (pendingNewsIds == null) {
            return;
        }
        NewsLog.error(TAG, "setRedPacketToUpdateList");
        if(!isMediaIdValid(mediaId)) {
            return;
        }

        TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
        if (!canShowRedPacketTask(taskListModel)) {
            return;
        }

        //计算可显示的红包数
        int all = getRedPacketCount(taskListModel);
        if (all <= 0) {
            return;
        }
        // Example: with 2 allowed and two IDs already pending nothing is added; with one pending,
        // one more item may be marked.
        if (getPendingCount() >= all) {
            return;
        }
        int index = 0;
        // curNewsIndex counts eligible items from 1: with curNewsIndex 3 the third item whose
        // iIsCanShowRedPacket is true is marked; 0 gives -1 and never matches.
        int minIndex = taskListModel.rules.curNewsIndex - 1;
        // Null and ineligible items are skipped without advancing index, so the position counts
        // eligible items only.
        for(NewsItem newsBean : newsBeanList) {
            if(newsBean == null || !newsBean.iIsCanShowRedPacket()){
                continue;
            }
            if(minIndex == index){
                newsBean.iSetShowRedPacket(true);
                addPendingNewsId(newsBean.iGetNewsId());
                // At most one item is marked per call; a list with fewer eligible items than
                // curNewsIndex marks none.
                return; // 只设置一个红包
            }
            index++;
        }
    }

    /**
     * 更新任务处于第几期或进度数发生变化进行数据更新
     * @param mediaId 媒体ID
     */
    public void updateChannelStateAfterFinishTask(String mediaId) {
        NewsLog.error(TAG, "updateRedPacketChannelStateAfterFinishTask");
        if(!isMediaIdValid(mediaId) ) {
            return;
        }
        if (redPacketChannel != null) {
            //刷新红包频道
            TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
            // When the task is no longer available the channel marker is switched off and the
            // reference dropped, so isRedPacketChannel and isCanRequestReward return false until
            // setRedPacketToChannels picks a channel again.
            if (!isRedPacketAvailable(taskListModel)) {
                redPacketChannel.isShowRedPacket = false;
                redPacketChannel = null;
                return;
            }
            // Otherwise only the badge count is refreshed, e.g. 3 in the batch with 1 finished
            // gives 2.
            int showRedPacketCount = getRedPacketCount(taskListModel);
            redPacketChannel.showRedPacketCount = showRedPacketCount;
        }
    }

    /**
     * 倒计时结束之后对频道数据的变化
     * @param mediaId 媒体id
     */
    public void updateChannelStateAfterCountDown(String mediaId) {
        NewsLog.error(TAG, "updateRedPacketChannelStateAfterCountDownSuccess");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (redPacketChannel != null) {
            TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
            // Stricter than the check after a finish: canShowRedPacketTask also fails for a
            // finished task, which hides the channel marker too.
            if (!canShowRedPacketTask(taskListModel)) {
                redPacketChannel.isShowRedPacket = false;
                redPacketChannel = null;
                return;
            }
            // Uses the next batch size directly, without the elapsed-time check that
            // getRedPacketCount would apply.
            redPacketChannel.showRedPacketCount = taskListModel.redPacketRule.nextRedPacketNum;
        }
    }

    /**
     * 倒计时修改成功的时候进行数据更新
     * @param mediaId 媒体id
     */
    public void onCountDownModifySuccess(String mediaId) {
        NewsLog.error(TAG, "countDownModifySuccess");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (countDownHandler != null) {
            // The queued countdown is dropped before recomputing, so an invalid task, a negative
            // interval or an unfinished batch leaves none pending.
            countDownHandler.removeMessages(10001);
            TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
            if (!canShowRedPacketTask(taskListModel)) {
                return;
            }
            if (taskListModel.redPacketRule.nextInterval < 0) {
                return;
            }
            if (taskListModel.redPacketRule.curRedPacketNum > 0
                    && taskListModel.redPacketRule.curFinishedTimes >= taskListModel.redPacketRule.curRedPacketNum) {
                // Deadline is the saved finish time plus nextInterval minutes; finishing at T with
                // nextInterval 10 gives T plus 600000 ms.
                long interval = getLastFinishTaskTime() + taskListModel.redPacketRule.nextInterval * 60 * 1000;
                long countDownTime = interval - System.currentTimeMillis();
                // An overdue deadline becomes 0, so the message is sent at once and the channel
                // observer gets type 4 through the handler without a type 6 first.
                if (countDownTime < 0) {
                    countDownTime = 0;
                }
                // Type 6 goes to both observers only when time is still left.
                if (countDownTime > 0) {
                    notifyChannelObserver(6, "");
                    notifyFragmentObserver(6, "");
                }
                countDownHandler.sendEmptyMessageDelayed(10001, countDownTime);
            }
        }
    }

    /**
     * 请求领取任务奖励
     * @param newsId 新闻ID
     * @param mediaId 媒体ID
     */
    public void requestReward(final String newsId, final String mediaId, final BaseNewsDetailFragment newsDetailFragment) {
        NewsLog.error(TAG, "requestReward");
        if (!isMediaIdValid(mediaId)) {
            return;
        }

        EventTracker.onEvent(new String[]{"task_reward_start_request"});
        // Only one reward request at a time; a second call while one is in flight is counted as an
        // event and dropped.
        if (isRequesting()) {
            EventTracker.onEvent(new String[]{"task_reward_requesting"});
            return;
        }
        // Passes interceptReporter so the reason for an unavailable task is reported, unlike
        // canShowRedPacketTask, which passes null.
        if (!checkRedPacketAvailable(TaskListManager.getInstance().getRedPacketTask(), interceptReporter)) {
            EventTracker.onEvent(new String[]{"task_reward_task_unvalid"});
            return;
        }
        // Set before the network check: the offline branch clears it again, and on the online
        // branch RewardRequestCallback.onFinish clears it.
        setRequesting(true);
        if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            EventTracker.onEvent(new String[]{"task_reward_start_net_request"});
            // Request time in whole seconds; the callback uploads it through RewardUtils on the
            // 10000 path.
            RequestTimestamp requestTimestamp = new RequestTimestamp(System.currentTimeMillis() / 1000);
            FinishTaskRequest.finishTaskWithKey(mediaId, new RewardRequestCallback(newsId, newsDetailFragment, requestTimestamp));
        } else {
            setRequesting(false);
            EventTracker.onEvent(new String[]{"task_reward_network_error"});
        }
    }

    /**
     * Static, so it holds no implicit reference to the manager and reaches it through getInstance;
     * the detail page is held weakly because the response may arrive after that page is gone.
     */
    public static class RewardRequestCallback extends JsonResponseCallback<DoTaskBean> {

        private WeakReference<BaseNewsDetailFragment> newsDetailRef;
        private JsonConvertible requestInfo;
        private String newsId;

        public  RewardRequestCallback(String newsId, BaseNewsDetailFragment newsDetailFragment, JsonConvertible requestInfo) {
            newsDetailRef = new WeakReference<>(newsDetailFragment);
            this.requestInfo = requestInfo;
            this.newsId = newsId;
        }

        @Override
        public void onSuccess(Response<DoTaskBean> response) {
            super.onSuccess(response);
            if (response == null) {
                return;
            }
            DoTaskBean taskBean = response.body();
            if (taskBean == null) {
                return;
            }
            // freeze 2 is checked before subCode: it sets status value 2, which makes isUserBanned
            // true so the availability checks fail afterwards, then sends type 3 to both observers
            // and progress 4.
            if (taskBean.doTaskDataModel != null && taskBean.doTaskDataModel.freeze == 2) {
                TaskListManager.getInstance().setStatusValue(2);
                ListRedPacketManager.getInstance().notifyChannelObserver(3, newsId);
                ListRedPacketManager.getInstance().notifyFragmentObserver(3, newsId);
                ProgressNotifier.getInstance().notifyProgress(4);
                return;
            }
            // On subCode 10000 the task model is stored first, then the countdown is scheduled
            // from the same response data, then both observers get type 2 with the news ID.
            if (taskBean.subCode == 10000) {
                // 上传阶段信息
                RewardUtils.uploadTaskBean(requestInfo);
                TaskListManager.getInstance().updateTaskModel(taskBean.doTaskDataModel);
                ListRedPacketManager.getInstance().scheduleCountDown(taskBean.doTaskDataModel);

                // 通知频道和其他页签刷新红包数据
                ListRedPacketManager.getInstance().notifyChannelObserver(2, newsId);
                ListRedPacketManager.getInstance().notifyFragmentObserver(2, newsId);

                // The tip appears only if the detail page is still added and its Activity is not
                // finishing; reporting and event tracking run either way.
                BaseNewsDetailFragment newsDetailFragment = getVisibleFragment();
                TaskReporter.reportTaskFinish("list");
                EventTracker.onEvent(new String[]{"task_finish", "list"});
                if (newsDetailFragment != null) {
                    if (taskBean.doTaskDataModel != null) {
                        ListRedPacketManager.showRedPacketTaskTips(newsDetailFragment.getRootView(), taskBean.doTaskDataModel, ResourceUtils.getString(
                                R.string.news2345_red_packet_do_dask_success_dialog_title));
                    }
                }
                // isGetNew 1 triggers a fresh task list fetch when online.
                if (taskBean.doTaskDataModel != null && taskBean.doTaskDataModel.isGetNew == 1) {
                    FetchTaskListRequest.fetchTaskListIfOnline();
                    NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--ListRedPacketTaskManager");
                }
            } else {
                EventTracker.onEvent(new String[]{"task_list_error", "" + taskBean.subCode});
                // 10005 and 10007 drop the red-packet task and send type 3; 10015 also resets
                // TaskListManager, sends progress 4 and sets status value 2.
                if (taskBean.subCode == 10005
                        || taskBean.subCode == 10007) {
                    TaskListManager.getInstance().clearRedPacketTask();

                    ListRedPacketManager.getInstance().notifyChannelObserver(3, newsId);
                    ListRedPacketManager.getInstance().notifyFragmentObserver(3, newsId);
                } else if (taskBean.subCode == 10015) {
                    TaskListManager.getInstance().clearRedPacketTask();

                    ListRedPacketManager.getInstance().notifyChannelObserver(3, newsId);
                    ListRedPacketManager.getInstance().notifyFragmentObserver(3, newsId);
                    TaskListManager.getInstance().reset();
                    ProgressNotifier.getInstance().notifyProgress(4);

                    TaskListManager.getInstance().setStatusValue(2);
                }
                // For every subCode other than 10000, the server's subMsg is shown as a toast when
                // it is not empty.
                Context context = StarNewsSdk.getContext();
                if (context != null) {
                    if (!TextUtils.isEmpty(taskBean.subMsg)) {
                        Toast.makeText(context, taskBean.subMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Returns the page only while it is added and its Activity exists and is not finishing;
         * otherwise null.
         */
        private BaseNewsDetailFragment getVisibleFragment() {
            BaseNewsDetailFragment newsDetailFragment = newsDetailRef.get();
            if (newsDetailFragment != null && newsDetailFragment.isAdded()) {
                Activity activity = newsDetailFragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    return newsDetailFragment;
                }
            }
            return null;
        }

        @Override
        public void onFinish() {
            // Runs after both success and error, so the requesting flag is cleared on either
            // outcome and requestReward can run again.
            super.onFinish();
            ListRedPacketManager.getInstance().setRequesting(false);
        }

        @Override
        public void onError(Response<DoTaskBean> response) {
            // Reports the exception with the endpoint and shows a network-failure toast; the task
            // model and observers are left untouched.
            super.onError(response);
            if (response != null) {
                if (response.getException() != null) {
                    EventTracker.reportError("https://news.example/v1/apiTask/finishTask", response.getException());
                }

            }
            EventTracker.onEvent(new String[]{"task_list_error", "on_error"});
            Context context = StarNewsSdk.getContext();
            if (context != null) {
                Toast.makeText(context, ResourceUtils.getString(R.string.news2345_network_fail_receive_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Zeroing lastFinishTaskTime forces the next getLastFinishTaskTime to reload from preferences
     * for the current user; pending IDs and the channel reference stay as they are.
     */
    public void resetRedPacketState() {
        lastFinishTaskTime = 0;
        notifyChannelObserver(3, "");
        notifyFragmentObserver(3, "");
        ProgressNotifier.getInstance().notifyProgress(4);
    }

    /**
     * 判断是否是列表红包模块
     * @param channelModel 频道页签信息
     * @param mediaId 媒体ID
     * @return
     */
    public boolean isRedPacketList(ChannelNewsDataModel channelModel, String mediaId) {
        // The match is by channel type string, not by object; an empty stored type never matches.
        NewsLog.error(TAG, "isRedPacketList-" + mediaId);
        if (!isMediaIdValid(mediaId)) {
            return false;
        }
        if (channelModel != null && redPacketChannel != null) {
            String redPacketChannelType = redPacketChannel.type;
            if (TextUtils.isEmpty(redPacketChannelType)) {
                return false;
            }
            return redPacketChannelType.equals(channelModel.type);
        }
        return false;
    }

    /**
     * 判断媒体id是否有效
     * @param mediaId 媒体ID
     * @return
     */
    public boolean isMediaIdValid(String mediaId) {
        // Logs every call at error level; a null or empty argument, or no media ID set yet, gives
        // false.
        NewsLog.error(TAG, " judgeSupportListRedPacket-cur=" + mediaId + "   mMediaId=" + this.mediaId);
        return !TextUtils.isEmpty(mediaId)
                && mediaId.equals(this.mediaId);
    }

    /**
     * 判断红包是否显示可用
     * @param taskListModel 任务信息
     * @return
     */
    public boolean isRedPacketAvailable(TaskListDataModel taskListModel) {
        // Unlike checkRedPacketAvailable it does not reject a finished task, so callers that use
        // it can keep a channel marked while getRedPacketCount returns 0.
        if (!isTaskEnabled()) {
            return false;
        }
        if (!isUserLoggedIn()) {
            return false;
        }
        if (isUserBanned()) {
            return false;
        }
        if (taskListModel == null || taskListModel.rules == null) {
            return false;
        }
        if (taskListModel.redPacketRule == null) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否能显示列表上的红包任务
     * @param taskListModel 任务信息
     *
     * @return
     */
    public boolean canShowRedPacketTask(TaskListDataModel taskListModel) {
        // The same checks as checkRedPacketAvailable, with no reason reported.
        return checkRedPacketAvailable(taskListModel, null);
    }

    /**
     * 判断是否红包任务可用，不可以就上报数据
     * @param taskListModel 任务信息
     * @param listener 监听
     * @return
     */
    public boolean checkRedPacketAvailable(TaskListDataModel taskListModel, TaskInvalidListener listener) {
        // Checks run in a fixed order (switch, login, ban, rules, finished) and only the first
        // failing reason is reported.
        if (!isTaskEnabled()) {
            if (listener != null) {
                listener.reportInvalid("master_switch_close");
            }
            return false;
        }
        if (!isUserLoggedIn()) {
            if (listener != null) {
                listener.reportInvalid("user_log_out");
            }
            return false;
        }
        if (isUserBanned()) {
            if (listener != null) {
                listener.reportInvalid("user_banned");
            }
            return false;
        }
        if (taskListModel == null || taskListModel.rules == null
                || taskListModel.redPacketRule == null) {
            if (listener != null) {
                listener.reportInvalid("task_rule_error");
            }
            return false;
        }
        if (taskListModel.isFinished == 1) {
            if (listener != null) {
                listener.reportInvalid("task_finished");
            }
            return false;
        }
        return true;
    }

    /**
     * 是否显示红包任务
     * @param taskListModel 任务信息
     * @return
     */
    public boolean shouldShowRedPacket(TaskListDataModel taskListModel) {
        // Login is not checked here. Both the argument and the stored task count: with the stored
        // task missing, ruleless or finished, the argument must also have scrolledRolls at least
        // nextTaskRolls, e.g. 4 against 5 gives false; otherwise only the argument's finished flag
        // decides.
        if (!isTaskEnabled()) {
            return false;
        }
        if (taskListModel == null || taskListModel.rules == null) {
            return false;
        }
        if (isUserBanned()) {
            return false;
        }
        // The stored task, which may be a different object from the argument.
        TaskListDataModel currentRule = TaskListManager.getInstance().getRedPacketTask();
        if (!hasUnfinishedTask(currentRule)) {
            return taskListModel.isFinished != 1
                    && taskListModel.rules.scrolledRolls >= taskListModel.rules.nextTaskRolls;
        } else {
            return taskListModel.isFinished != 1;
        }
    }

    /**
     * 是否是红包频道
     * @param channelForFetch 频道
     * @param mediaId 媒体ID
     * @return
     */
    public boolean isRedPacketChannel(String channelForFetch, String mediaId) {
        // True only when the given type equals the current red-packet channel's non-empty type.
        NewsLog.error(TAG, "isRedPacketChannel");
        if (!isMediaIdValid(mediaId)) {
            return false;
        }
        if (TextUtils.isEmpty(channelForFetch) || redPacketChannel == null || TextUtils.isEmpty(redPacketChannel.type)) {
            return false;
        }
        return channelForFetch.equals(redPacketChannel.type);
    }

    /**
     * 是否能请求奖励
     * @param channelForFetch 频道
     * @param nativeIndex 新闻id
     * @param mediaId 媒体ID
     * @return
     */
    public boolean isCanRequestReward(String channelForFetch, String nativeIndex, String mediaId) {
        // True only for an item in the current red-packet channel whose ID is among the pending
        // IDs.
        NewsLog.error(TAG, "isCanRequestReward");
        if (!isMediaIdValid(mediaId)) {
            return false;
        }
        if (TextUtils.isEmpty(channelForFetch) || TextUtils.isEmpty(nativeIndex)) {
            return false;
        }
        if (redPacketChannel == null || !channelForFetch.equals(redPacketChannel.type)) {
            return false;
        }
        return hasPendingNewsId(nativeIndex);
    }

    /**
     * 红包任务不可用时隐藏频道上的红包
     * @param fragmentMap 频道对应的列表页
     * @param mediaId 媒体ID
     * @return 是否隐藏了频道红包
     */
    public boolean tryHideChannelRedPacket(Map<String, StarNewsListFragment> fragmentMap, String mediaId) {
        NewsLog.error(TAG, "tryHideChannelReadPacket");
        if (!isMediaIdValid(mediaId)) {
            return false;
        }
        // Runs only when the task is unavailable and a channel is marked, and then returns true
        // even if no list fragment was found.
        if (!isRedPacketAvailable(TaskListManager.getInstance().getRedPacketTask()) && redPacketChannel != null) {
            if (fragmentMap != null && !TextUtils.isEmpty(redPacketChannel.type)) {
                StarNewsListFragment starNewsListFragment = fragmentMap.get(redPacketChannel.type);
                if (starNewsListFragment != null && starNewsListFragment.isAdded()) {
                    NewsListAdapter newsAdapter = starNewsListFragment.getNewsAdapter();
                    // The adapter is refreshed only when clearPendingIfTaskUnavailable actually
                    // cleared markers.
                    if (newsAdapter != null && clearPendingIfTaskUnavailable(newsAdapter.getItems())) {
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Dropped after the list is cleaned, because the fragment lookup above needs
            // redPacketChannel.type.
            redPacketChannel.isShowRedPacket = false;
            redPacketChannel = null;
            return true;
        }
        return false;
    }

    /**
     * 红包任务不可显示时清除列表上的红包
     * @param newsDataList 新闻数据
     * @return 是否进行了清除
     */
    private boolean clearPendingIfTaskUnavailable(List<NewsItem> newsDataList) {
        // Rechecks with canShowRedPacketTask, which also fails for a finished task; every pending
        // ID is unmarked in the list and then all are forgotten, even IDs not found there.
        if (!canShowRedPacketTask(TaskListManager.getInstance().getRedPacketTask()) && newsDataList != null
                && pendingNewsIds != null && pendingNewsIds.size() > 0) {
            for (String newsId : pendingNewsIds) {
                hideRedPacketNewsItem(newsDataList, newsId);
            }
            pendingNewsIds.clear();
            return true;
        }
        return false;
    }

    /**
     * 获取列表上的红包总和
     * @param taskListModel 任务模型数据
     * @return
     */
    public int getRedPacketCount(TaskListDataModel taskListModel) {
        if (taskListModel == null || taskListModel.redPacketRule == null) {
            return 0;
        }
        if (taskListModel.isFinished == 1) {
            return 0;
        }
        // Batch used up, including a batch size of 0: the next batch size once the countdown is
        // over, else 0. E.g. 3 of 3 claimed, nextInterval 30, 40 minutes elapsed and
        // nextRedPacketNum 5 gives 5.
        if (taskListModel.redPacketRule.curRedPacketNum <= taskListModel.redPacketRule.curFinishedTimes) {
            if (isCountDownFinished(taskListModel)) {
                return taskListModel.redPacketRule.nextRedPacketNum;
            } else{
                return 0;
            }
        } else {
            // Otherwise the packets left in this batch: 5 with 2 claimed gives 3.
            int showCount = taskListModel.redPacketRule.curRedPacketNum - taskListModel.redPacketRule.curFinishedTimes;
            return showCount < 0 ? 0 : showCount;
        }
    }

    /**
     * 获取频道信息更新之后刷新红包频道相关信息
     * @param channelList 频道列表
     * @param mediaId 媒体ID
     */
    public void setRedPacketToChannels(Map<String, StarNewsListFragment> fragmentMap, List<ChannelNewsDataModel> channelList, String mediaId) {
        NewsLog.error(TAG, "setRedPacketToChannel");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        String curRedPacketType = null;
        // The old channel is unmarked and its type remembered first, so an early return below
        // leaves no channel marked.
        if (redPacketChannel != null) {
            redPacketChannel.isShowRedPacket = false;
            curRedPacketType = redPacketChannel.type;
            redPacketChannel = null;
        }
        if (channelList == null || channelList.size() == 0) {
            return;
        }
        TaskListDataModel taskListModel = TaskListManager.getInstance().getRedPacketTask();
        // With the task unavailable the method ends with no red-packet channel at all.
        if (!isRedPacketAvailable(taskListModel)) {
            return;
        }
        boolean hasSetChannel = false;
        String newRedPacketType = "";
        ChannelNewsDataModel homepageChannel = null;
        for (int i = 0; i < channelList.size(); i++) {
            ChannelNewsDataModel channel = channelList.get(i);
            if (channel != null) {
                // The channel whose type equals NewsChannelFragment.sFirstChannel is kept as the
                // fallback.
                if (NewsChannelFragment.sFirstChannel.equals(channel.type)) {
                    homepageChannel = channel;
                }
                // Each channel matching rules.curTab is flagged and stored in turn, so with
                // several matches the last one becomes redPacketChannel.
                if (isCurTab(taskListModel.rules, channel.type)) {
                    hasSetChannel = true;
                    newRedPacketType = channel.type;
                    channel.isShowRedPacket = true;
                    channel.showRedPacketCount = getRedPacketCount(taskListModel);
                    setRedPacketChannel(channel);
                } else {
                    channel.isShowRedPacket = false;
                }
            }
        }
        // No match falls back to the homepage channel; if that is absent too, newRedPacketType
        // stays empty and the method returns.
        if (!hasSetChannel) {
            if (homepageChannel != null) {
                setRedPacketChannel(homepageChannel);
                newRedPacketType = homepageChannel.type;
                homepageChannel.isShowRedPacket = true;
                homepageChannel.showRedPacketCount = getRedPacketCount(taskListModel);
            }
        }
        if (TextUtils.isEmpty(newRedPacketType)) {
            return;
        }
        // Type 5 goes to the list-page observer only when a channel was marked before and the new
        // type differs, not on the first assignment.
        if (!newRedPacketType.equals(curRedPacketType)) {
            if (!TextUtils.isEmpty(curRedPacketType)) {
                if (fragmentObserver != null) {
                    RedPacketObserver observer = fragmentObserver.get();
                    if (observer != null) {
                        observer.notifyObserved(5, "");
                    }
                }
            }
        }
        // The chosen channel's list fragment becomes the list-page observer, re-registered with
        // the same media ID that has already passed the check.
        if (fragmentMap != null) {
            StarNewsListFragment starNewsListFragment = fragmentMap.get(newRedPacketType);
            if (starNewsListFragment != null && starNewsListFragment.isAdded()) {
                addFragmentObserver(starNewsListFragment, mediaId);
            }
        }
    }

    /**
     * 判断频道是否是当前规则的活动频道
     * @param rule 详细红包规则
     * @param tabPitchOn 当前频道
     * @return
     */
    private boolean isCurTab(RuleDataModel rule, String tabPitchOn) {
        // A null rule, an empty tab or an empty curTab all give false.
        if (TextUtils.isEmpty(tabPitchOn)) {
            return false;
        }
        return rule != null && !TextUtils.isEmpty(rule.curTab) && tabPitchOn.equals(rule.curTab);
    }

    /**
     * 清除当前批次的红包
     * @param newsDataList 新闻数据
     * @param mediaId 媒体ID
     */
    public void clearPendingFromNewsList(List<NewsItem> newsDataList, String mediaId) {
        // Unmarks every pending ID in the given list, then forgets all pending IDs even if some
        // were not found; a null list only clears the IDs.
        NewsLog.error(TAG, "clearRedPacketFromNewsList");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (pendingNewsIds != null && pendingNewsIds.size() > 0) {
            for (String newsId : pendingNewsIds) {
                hideRedPacketNewsItem(newsDataList, newsId);
            }
            pendingNewsIds.clear();
        }
    }

    /**
     * 移除红包显示并移除对应的待领取新闻id
     * @param newsDataList 新闻数据
     * @param newsId 新闻id
     */
    public void removeRedPacketNewsItem(List<NewsItem> newsDataList, String newsId) {
        // Unlike hideRedPacketNewsItem, this also drops the ID from the pending list, but only
        // when a matching item is found, and only the first match is changed.
        if (newsDataList == null || TextUtils.isEmpty(newsId)) {
            return;
        }
        if (newsDataList != null) {
            if (newsDataList.size() <= 0) {
                return;
            }
            for (NewsItem newsItem : newsDataList) {
                if (newsItem != null && newsId.equals(newsItem.iGetNewsId())) {
                    newsItem.iSetShowRedPacket(false);
                    removePendingNewsId(newsId);
                    break;
                }
            }
        }
    }

    /**
     * 根据新闻id隐藏列表红包
     * @param newsDataList 新闻数据
     * @param newsId 新闻id
     */
    public void hideRedPacketNewsItem(List<NewsItem> newsDataList, String newsId) {
        // Only the first item with that ID is unmarked; the pending list is left as is, so callers
        // clear it themselves.
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        if (newsDataList != null) {
            if (newsDataList.size() <= 0) {
                return;
            }
            for (NewsItem newsItem : newsDataList) {
                if (newsItem != null && newsId.equals(newsItem.iGetNewsId())) {
                    newsItem.iSetShowRedPacket(false);
                    break;
                }
            }
        }
    }

    /**
     * 获取漏点的红包个数
     * @return
     */
    public int getPendingCount() {
        // Count of IDs currently marked but not yet claimed, compared with getRedPacketCount when
        // marking new items.
        return pendingNewsIds != null ? pendingNewsIds.size() : 0;
    }

    /**
     * 判断新闻id是否有待领取的红包
     * @param newsId 新闻id
     * @return
     */
    private boolean hasPendingNewsId(String newsId) {
        // A linear scan with equals; an empty ID is never pending.
        if (TextUtils.isEmpty(newsId)) {
            return false;
        }
        if (pendingNewsIds != null && pendingNewsIds.size() > 0) {
            for (String pendingNewsId : pendingNewsIds) {
                if (newsId.equals(pendingNewsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加漏点的红包信息
     * @param nativeIndex 新闻id
     */
    public void addPendingNewsId(String nativeIndex) {
        if (TextUtils.isEmpty(nativeIndex)) {
            return;
        }
        if (pendingNewsIds != null) {
            // Duplicates are ignored, so each ID counts once, and the event name carries the new
            // size: the second ID logs red_envelope_2.
            if (!pendingNewsIds.contains(nativeIndex)) {
                pendingNewsIds.add(nativeIndex);
                EventTracker.onEvent(new String[]{"red_envelope_" + pendingNewsIds.size()});
            }
        }
    }

    /**
     * 移除新闻id
     * @param nativeIndex 新闻id
     */
    public void removePendingNewsId(String nativeIndex) {
        if (TextUtils.isEmpty(nativeIndex)) {
            return;
        }
        if (pendingNewsIds != null && pendingNewsIds.size() > 0) {
            // List.remove(Object) deletes the first equal entry; an ID that is not there changes
            // nothing.
            pendingNewsIds.remove(nativeIndex);
        }
    }

    /**
     * 返回新闻ID的
     * @return
     */
    public List<String> getPendingNewsIds() {
        // Returns the live list, so a caller's changes alter the manager's pending state.
        return pendingNewsIds;
    }

    /**
     * 清除漏点的id信息
     * @param mediaId
     */
    public void clearPendingNewsIds(String mediaId) {
        // Unlike clearPendingFromNewsList, list items keep their markers; only the IDs are
        // forgotten.
        NewsLog.error(TAG, "clearRedPacketFromNewsList");
        if (!isMediaIdValid(mediaId)) {
            return;
        }
        if (pendingNewsIds != null && pendingNewsIds.size() > 0) {
            pendingNewsIds.clear();
        }
    }

    /**
     * 是否在请求中
     * @return
     */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 设置是否在接口请求中
     * @param requesting
     */
    public void setRequesting(boolean requesting) {
        // Set by requestReward and cleared by its offline branch or by
        // RewardRequestCallback.onFinish.
        this.requesting = requesting;
    }

    /**
     * 获取最后一次完成任务的时间
     * @return
     */
    private long getLastFinishTaskTime() {
        // The cached value is used while nonzero and is not tied to a user; resetRedPacketState
        // zeroes it, which forces the next call to reload.
        if (lastFinishTaskTime != 0) {
            return lastFinishTaskTime;
        }
        // Without a pass ID it returns 0 and caches nothing, so elapsed time counts from the epoch
        // and isCountDownFinished gives true.
        String userId = UserSession.getInstance().getPassId();
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        // Stored per user under the pass ID followed by a fixed suffix.
        lastFinishTaskTime =
                PrefsHelper.getLong(userId + "last_finish_task_time_in_curbatch", 0);
        // With nothing stored, the current time is saved as the start, so the first check sees 0
        // minutes elapsed and the countdown starts from now.
        if (lastFinishTaskTime == 0) {
            lastFinishTaskTime = System.currentTimeMillis();
            PrefsHelper.setLong(userId + "last_finish_task_time_in_curbatch",
                    lastFinishTaskTime);
        }
        return lastFinishTaskTime;
    }

    /**
     * 保存完成任务的时间
     */
    private void saveLastFinishTaskTime() {
        // Without a pass ID neither the cache nor the preference changes.
        long currentTime = System.currentTimeMillis();
        String userId = UserSession.getInstance().getPassId();
        if (!TextUtils.isEmpty(userId)) {
            lastFinishTaskTime = currentTime;
            PrefsHelper.setLong(userId + "last_finish_task_time_in_curbatch", currentTime);
        }
    }

    /**
     * 倒计时是否结束
     * @param taskListModel 任务信息
     * @return
     */
    public boolean isCountDownFinished(TaskListDataModel taskListModel) {
        // Minutes are truncated: 29 minutes 59 seconds counts as 29, so with nextInterval 30 this
        // is still false.
        if (taskListModel == null) {
            return false;
        }
        if (taskListModel.redPacketRule == null) {
            return false;
        }
        long lastFinishTaskTime = getLastFinishTaskTime();
        long currentTime = System.currentTimeMillis();
        long duration = (currentTime - lastFinishTaskTime) / 1000 / 60;
        return duration >= taskListModel.redPacketRule.nextInterval;
    }

    /**
     * 活动是否可用
     * @return
     */
    private boolean isTaskEnabled() {
        // Master switch value 1 enables the task; any other value disables it.
        return TaskListManager.getInstance().getMasterSwitch() == 1;

    }

    /**
     * 用户是否被封禁
     * @return
     */
    private boolean isUserBanned() {
        // Status value 2 counts as banned; RewardRequestCallback sets it on freeze 2 and on
        // subCode 10015.
        return TaskListManager.getInstance().getStatusValue() == 2;
    }

    /**
     * 用户是否登录了
     * @return
     */
    private boolean isUserLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * 任务是否未完成
     * @param taskListModel 任务信息
     * @return
     */
    private boolean hasUnfinishedTask(TaskListDataModel taskListModel) {
        // False for null, for missing rules, or when isFinished is 1.
        if (taskListModel != null) {
            if (taskListModel.rules == null) {
                return false;
            }
            return taskListModel.isFinished != 1;
        }
        return false;
    }

    /**
     * 判断activity是否有效
     * @param context 上下文
     * @return
     */
    public boolean isActivityAlive(Context context) {
        // True only for an Activity that is not finishing; an application or service context gives
        // false.
        return !(context == null || !(context instanceof Activity) || ((Activity) context).isFinishing());
    }

    /**
     * One interface for both observer slots; the sender picks the type code (2, 3, 4, 5 and 6 are
     * sent here), and mediaId carries a news ID or an empty string depending on the sender.
     */
    public interface RedPacketObserver {
        public void notifyObserved(int type, String mediaId);
    }

    public static void showRedPacketTaskTips(View rootView, DoTaskDataModel doTaskDataModel, String title) {
        // Needs a positive goldCoin and a non-empty title; the tip view with its title and amount
        // TextViews must exist under rootView, while the multiplier view is optional.
        if (rootView != null && doTaskDataModel != null && doTaskDataModel.goldCoin > 0) {
            if (TextUtils.isEmpty(title)) {
                return;
            }

            View redPacketTaskTips = rootView.findViewById(R.id.news2345_red_packet_task_tips);
            if (redPacketTaskTips != null) {
                TextView taskTitle = redPacketTaskTips.findViewById(R.id.news2345_red_packet_task_title);
                TextView taskTipsTV = redPacketTaskTips.findViewById(R.id.news2345_red_packet_task_tips_gold);
                // coin_multi
                TextView taskCoinMultiTipsTV = redPacketTaskTips.findViewById(R.id.news2345_red_packet_task_tips_coin_multi);
                if (taskTipsTV == null || taskTitle == null) {
                    return;
                }

                taskTitle.setText(title);
                String tmpGoldStr = String.valueOf(doTaskDataModel.goldCoin);
                if (taskCoinMultiTipsTV != null) {
                    String coinMulti = RewardUtils.normalizeMultiple(doTaskDataModel.coinMulti);
                    // A normalized multiple of "1" hides the multiplier line; any other value is
                    // reported and shown, with that text colored and bolded.
                    if ("1".equals(coinMulti)) {
                        taskCoinMultiTipsTV.setVisibility(View.GONE);
                    } else {
                        TaskListManager.getInstance().reportDoubleReward(coinMulti);
                        taskCoinMultiTipsTV.setVisibility(View.VISIBLE);

                        String coinMultiStr = ResourceUtils.getString(R.string.news2345_red_packet_do_dask_success_dialog_coin_multi, coinMulti);
                        SpannableString ss = new SpannableString(coinMultiStr);
                        try {
                            // Styles the last occurrence of the multiple in the formatted text; if
                            // it is absent the index is -1, setSpan throws, and the catch lets the
                            // text be set unstyled.
                            int coinStartIndex = coinMultiStr.lastIndexOf(coinMulti);
                            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.news2345_fff245));
                            ss.setSpan(whiteSpan, coinStartIndex, coinStartIndex + coinMulti.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            StyleSpan nSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(nSpan, coinStartIndex, coinStartIndex + coinMulti.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        taskCoinMultiTipsTV.setText(ss);
                    }
                }

                String tmpTipsStr = ResourceUtils.getString(R.string.news2345_red_packet_do_dask_success_dialog_gold, tmpGoldStr);
                SpannableString ss = new SpannableString(tmpTipsStr);
                int amountMaxSize = 22;
                // The true flag makes 22 a dip size rather than pixels.
                AbsoluteSizeSpan amountSpan = new AbsoluteSizeSpan(amountMaxSize, true);
                // The span covers index 1 through the digit count of goldCoin, e.g. 150 spans 1 to
                // 4, so it lines up with the amount only when the format puts one character before
                // it.
                ss.setSpan(amountSpan, 1, tmpGoldStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                taskTipsTV.setText(ss);
                // 显示提示
                redPacketTaskTips.setVisibility(View.VISIBLE);

                // Starts invisible and at zero scale so the first set grows it from nothing.
                redPacketTaskTips.setAlpha(0f);
                redPacketTaskTips.setScaleX(0f);
                redPacketTaskTips.setScaleY(0f);
                ObjectAnimator animatorAlpha1 = ObjectAnimator.ofFloat(redPacketTaskTips, "alpha", 0f, 1f);
                ObjectAnimator animatorScaleX1 = ObjectAnimator.ofFloat(redPacketTaskTips, "scaleX", 0f, 1f);
                ObjectAnimator animatorScaleY1 = ObjectAnimator.ofFloat(redPacketTaskTips, "scaleY", 0f, 1f);
                ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(redPacketTaskTips, "alpha", 1f, 0f);

                AnimatorSet set1 = new AnimatorSet();
                // Timeline: 200 ms delay, then a 60 ms fade and scale in; set2 then waits 2900 ms
                // and fades out over 40 ms, 3.2 s in total, and the view stays VISIBLE at alpha 0
                // afterwards.
                set1.play(animatorAlpha1).with(animatorScaleX1).with(animatorScaleY1).after(200);
                animatorAlpha1.setDuration(60);
                animatorScaleX1.setDuration(60);
                animatorScaleY1.setDuration(60);

                AnimatorSet set2 = new AnimatorSet();
                set2.play(animatorAlpha2).after(2900);
                animatorAlpha2.setDuration(40);

                AnimatorSet totalSet = new AnimatorSet();
                // before() starts set2 when set1 ends, so the 2900 ms wait counts from the end of
                // the fade-in.
                totalSet.play(set1).before(set2);
                totalSet.start();
            }
        }
    }
}
