/*
 * Builds the red-packet and coin reward dialogs and handles the server's reply to a task request.
 * The finished, guide and countdown dialogs inflate a layout whose two buttons only cancel the
 * dialog, and they widen their window in show(). The coin dialog also shows the coin count and,
 * when the task data has a multiplier above one, a highlighted multiplier hint. DoTaskCallback
 * reads the response sub-code, updates shared state in TaskListManager and reports events. It then
 * passes each outcome to a DoTaskListener that it holds only weakly.
 */
package com.teltetec.task.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.log.NewsLog;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.task.bean.JsonConvertible;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.view.CenteredImageSpan;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class TaskDialogs {

    /**
     * 红包任务完成弹框
     */
    public static class RedPacketFinishedDialog extends Dialog {
        private ImageView closeButton;
        private Button doMoreButton;
        private Context context;

        /**
         * The view is inflated and wired inside the constructor, so the dialog is complete before
         * show() is ever called.
         */
        public RedPacketFinishedDialog(@NonNull Context context) {
            super(context, R.style.News2345_dialog);
            this.context = context;
            initView();
        }

        private void initView() {
            // Inflated with a null parent, so the root's own layout size attributes are not
            // applied; the window size is set in show() instead.
            View view = LayoutInflater.from(context).inflate(R.layout.news2345_red_packet_task_finished_dialog, null);
            closeButton = (ImageView) view.findViewById(R.id.iv_close_btn);
            doMoreButton = (Button) view.findViewById(R.id.iv_do_more_task_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            doMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            setContentView(view);
            // A touch outside does not dismiss the dialog, but the back key still cancels it
            // because cancelable stays true.
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }

        /**
         * 宽度铺满屏幕
         */
        @Override
        public void show() {
            // The size is applied after super.show(), once the window exists with the size from
            // the dialog style, and it overrides that size to span the screen width and wrap the
            // content height.
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 红包任务引导弹框
     */
    public static class RedPacketGuideDialog extends Dialog {
        private ImageView closeButton;
        private Button doMoreButton;
        private TextView titleView;
        private Context context;

        public RedPacketGuideDialog(@NonNull Context context) {
            super(context, R.style.News2345_dialog);
            this.context = context;
            initView();
        }

        private void initView() {
            View view = LayoutInflater.from(context).inflate(R.layout.news2345_red_packet_task_guide_dialog, null);
            closeButton = (ImageView) view.findViewById(R.id.iv_close_btn);
            doMoreButton = (Button) view.findViewById(R.id.iv_do_more_task_btn);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            doMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            String textOrigin = ResourceUtils.getString(R.string.news2345_red_packet_guide_dialog_title);
            SpannableString spannableString = new SpannableString(textOrigin);
            Drawable imgDwabable = ResourceUtils.getDrawable(R.drawable.news2345_dialog_image);
            // If the drawable cannot be loaded, the title is shown as plain text with no image.
            if (imgDwabable != null) {
                //左上右下
                imgDwabable.setBounds(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_67dp), ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_18dp));
                CenteredImageSpan span = new CenteredImageSpan(imgDwabable);
                // The image replaces the single character at index 4, so the title string needs at
                // least five characters or setSpan throws.
                spannableString.setSpan(span, 4, 5, 1);
            }
            titleView.setText(spannableString);
            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }

        /**
         * 宽度铺满屏幕
         */
        @Override
        public void show() {
            // Same resize after show as the finished dialog: full width, content height.
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 红包任务倒计时弹框
     */
    public static class CountDownDialog extends Dialog {
        private ImageView closeButton;
        private Button doMoreButton;
        private TextView countDownText;
        private Context context;

        /**
         * countDownTime is formatted once, while the dialog is built. Nothing in this class
         * updates the text afterwards, so the dialog shows a fixed value.
         */
        public CountDownDialog(@NonNull Context context, long countDownTime) {
            super(context, R.style.News2345_dialog);
            this.context = context;
            initView(countDownTime);
        }

        private void initView(long mCountDownTime) {
            View view = LayoutInflater.from(context).inflate(R.layout.news2345_red_packet_task_count_down_dialog, null);
            closeButton = (ImageView) view.findViewById(R.id.iv_close_btn);
            doMoreButton = (Button) view.findViewById(R.id.iv_do_more_task_btn);
            countDownText = (TextView) view.findViewById(R.id.tv_desc);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            doMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            String countDownTime = ListRedPacketManager.getInstance().formatCountDownText(mCountDownTime);
            countDownText.setText(countDownTime);
            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }

        /**
         * 宽度铺满屏幕
         */
        @Override
        public void show() {
            // Same resize after show as the other red-packet dialogs.
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 金币任务奖励弹框
     */
    public static class StarRewardDialog extends Dialog {
        private ImageView rewardIcon;
        private TextView coinText;
        private LinearLayout goldLayout;
        private ImageView closeButton;
        private TextView hintText;
        private Button okButton;
        private Context context;
        private DoTaskDataModel dataModel;
        private int taskCount;
        private int coinCount;

        /**
         * coinCount fills the gold line and count fills the cumulative-task hint. When dataModel
         * is null, the cumulative hint is used. Unlike the red-packet dialogs, show() is not
         * overridden, so the window keeps the size given by the dialog style.
         */
        public StarRewardDialog(@NonNull Context context, DoTaskDataModel dataModel, int coinCount, int count) {
            super(context, R.style.News2345_dialog);
            this.taskCount = count;
            this.coinCount = coinCount;
            this.context = context;
            this.dataModel = dataModel;
            initView();
        }

        private void initView() {
            View view = LayoutInflater.from(context).inflate(R.layout.news2345_star_reward_common_dialog, null);
            goldLayout = (LinearLayout) view.findViewById(R.id.ll_gold);
            rewardIcon = (ImageView) view.findViewById(R.id.iv_reward_icon);
            closeButton = (ImageView) view.findViewById(R.id.iv_close_btn);
            coinText = (TextView) view.findViewById(R.id.tv_reward_coin);
            hintText = (TextView) view.findViewById(R.id.tv_hint);
            okButton = (Button) view.findViewById(R.id.iv_do_more_task_btn);

            // The gold row is made visible and the icon is set in code, so the layout's own
            // defaults for these views do not decide what is shown.
            goldLayout.setVisibility(View.VISIBLE);
            rewardIcon.setImageResource(R.drawable.news2345_star_dialog_reading_complete);
            coinText.setText(ResourceUtils.getFormattedString(R.string.news2345_star_reward_gold_coin, coinCount));

            //UI上只显示范围内的币多，不显示合法范围外的值
            if (dataModel != null) {
                // normalizeMultiple returns "1" for a value that is missing, cannot be parsed or
                // is at most one, so comparing the result with "1" decides which hint is shown.
                // For example, coinMulti "1.5" takes the multiplier branch, while "1.0" or a null
                // value falls back to the task count.
                String multiple = RewardUtils.normalizeMultiple(dataModel.coinMulti);
                if (!"1".equals(multiple)) {
                    // The multiplier is reported when the dialog is built, not when it is shown,
                    // so building the dialog without showing it still reports it.
                    TaskListManager.getInstance().reportDoubleReward(multiple);

                    //获得币多红字显示
                    String msg = ResourceUtils.getFormattedString(R.string.news2345_star_reward_gain_cumulative_task_reward_coin_multi, multiple);
                    SpannableString spannableString = new SpannableString(msg);
                    // If the formatted text does not contain the multiplier, lastIndexOf gives -1
                    // and setSpan throws. The exception is caught, and the hint still appears,
                    // only without highlighting. Using the last match means an earlier match of
                    // the same characters elsewhere in the text is not highlighted instead; for
                    // "2" found at index 10 the span covers 10 to 11.
                    try {
                        //找最后一个币多值出现的从标
                        int start = msg.lastIndexOf(multiple);
                        int end = start + multiple.length();
                        // 0xffff0000 is opaque red in ARGB; the same range is also made bold.
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
                        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hintText.setText(spannableString);
                } else {
                    //没有币多的情况下，显示累计完成多少任务了
                    hintText.setText(ResourceUtils.getFormattedString(R.string.news2345_star_reward_gain_cumulative_task_reward, taskCount));
                }
            } else {
                //没有币多的情况下，显示累计完成多少任务了
                hintText.setText(ResourceUtils.getFormattedString(R.string.news2345_star_reward_gain_cumulative_task_reward, taskCount));
            }

            okButton.setText(ResourceUtils.getString(R.string.news2345_star_reward_ok));

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            // Same cancel behaviour as the red-packet dialogs: touches outside are ignored and the
            // back key cancels.
            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    /**
     * 领取任务网络请求回调
     */
    public static class DoTaskCallback extends JsonResponseCallback<DoTaskBean> {
        /**
         * The bean whose JSON is uploaded through RewardUtils, only on sub-code 10000. If it is
         * null, the upload does nothing.
         */
        private JsonConvertible taskBean;

        /**
         * Held weakly so a pending request does not keep the listener alive. Every notification
         * checks get() and is skipped without notice once the listener has been collected.
         */
        private WeakReference<DoTaskListener> listenerRef;

        /**
         * A null listener gives a reference whose get() returns null, so no listener method is
         * ever called.
         */
        public DoTaskCallback(DoTaskListener listener, JsonConvertible uniqueBean) {
            this.listenerRef = new WeakReference<>(listener);
            this.taskBean = uniqueBean;
        }

        @Override
        public void onSuccess(Response<DoTaskBean> response) {
            // The parent runs first. A null Response or a null body then becomes onEmptyResponse,
            // and no other listener method is called from this success path.
            super.onSuccess(response);
            if (response == null) {
                if (listenerRef != null) {
                    DoTaskListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onEmptyResponse();
                    }
                }
                return;
            }

            DoTaskBean doTaskBean = response.body();
            if (doTaskBean == null) {
                if (listenerRef != null) {
                    DoTaskListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onEmptyResponse();
                    }
                }
                return;
            }

            //解析小状态码，根据不同的返回进行操作
            int code = doTaskBean.subCode;
            // A freeze value of 2 replaces whatever subCode the server sent. So subCode 10000 with
            // freeze 2 goes down the frozen branch: there is no upload, no model update and no
            // onTaskSuccess.
            if (doTaskBean.doTaskDataModel != null && doTaskBean.doTaskDataModel.freeze == 2) {
                code = 10016;//freeze为2时按账号冻结处理
            }

            // Each sub-code leads to exactly one listener method; codes not listed go to
            // onTaskUnknownCode.
            switch (code) {
                case 10004:
                    //  10004=积分任务已做过，
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskRepeated(doTaskBean);
                        }
                    }
                    break;
                case 10000:
                    //正常返回
                    //上报反作弊字段
                    RewardUtils.uploadTaskBean(taskBean);

                    // Shared task state is updated before the listener runs, so a listener that
                    // reads TaskListManager in onTaskSuccess already sees this result.
                    TaskListManager.getInstance().updateTaskModel(doTaskBean.doTaskDataModel);

                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskSuccess(doTaskBean);
                        }
                    }

                    //isGetNew为1时重新拉取任务列表
                    if (doTaskBean.doTaskDataModel != null && doTaskBean.doTaskDataModel.isGetNew == 1) {
                        // The task list is fetched again only after the listener has been
                        // notified, and only when the data model is present with isGetNew equal to
                        // 1.
                        FetchTaskListRequest.fetchTaskListIfOnline();
                        NewsLog.error("TaskListUpdate", "fetchTaskListNoClearData--StarTaskHelper");
                    }
                    break;
                case 10007:
                    //活动已结束
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskDisabled(doTaskBean);
                        }
                    }
                    break;
                case 10010:
                    //时间未到
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskNotStarted(doTaskBean);
                        }
                    }
                    break;
                case 10011:
                    //您今天参与任务已达上限
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskLimitReached(doTaskBean);
                        }
                    }
                    break;
                case 10016:
                    //缓存下当前的账号冻结状态
                    TaskListManager.getInstance().setStatusValue(2);

                    // The frozen status is stored in TaskListManager before the listener is told.
                    // This happens whether the code came from the server or from the freeze
                    // override.
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskFrozen(doTaskBean);
                        }
                    }
                    break;
                case 10019:
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskExpired(doTaskBean);
                        }
                    }
                    break;
                default:
                    if (listenerRef != null) {
                        DoTaskListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onTaskUnknownCode(doTaskBean);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish() {
            // The interface contract places this after the success or error callback, so
            // onRequestFinished is the one place for work shared by every outcome.
            super.onFinish();
            if (listenerRef != null) {
                DoTaskListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onRequestFinished();
                }
            }
        }

        @Override
        public void onError(Response<DoTaskBean> response) {
            // The listener gets the raw error Response, which may be null. An exception, when
            // present, is also tracked together with the request address.
            super.onError(response);
            if (listenerRef != null) {
                DoTaskListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onRequestError(response);
                }
            }
            //上报错误
            if (response != null && response.getException() != null) {
                EventTracker.trackEvent("https://api.example/v1/apiTask/finishTask", response.getException());
            }
        }
    }

    /**
     * Receives the outcome of a task request from DoTaskCallback. A success response leads to
     * onEmptyResponse or exactly one sub-code method. A failure leads to onRequestError.
     * onRequestFinished follows either one.
     */
    public interface DoTaskListener {
        /**
         * 返回体为空
         */
        void onEmptyResponse();

        /**
         * 请求错误回调
         *
         * @param response 错误号，exception，返回内容都通过此参数返回
         */
        void onRequestError(Response<DoTaskBean> response);

        /**
         * 领取任务成功
         */
        void onTaskSuccess(DoTaskBean doTaskBean);

        /**
         * 达到参与上限
         */
        void onTaskLimitReached(DoTaskBean doTaskBean);

        /**
         * 时间没到
         */
        void onTaskNotStarted(DoTaskBean doTaskBean);

        /**
         * 任务过期
         */
        void onTaskExpired(DoTaskBean doTaskBean);

        /**
         * 返回了未知状态码
         */
        void onTaskUnknownCode(DoTaskBean doTaskBean);

        /**
         * 请求完成了，这个是在成功、失败回调后执行的回调
         */
        void onRequestFinished();

        /**
         * 任务冻结
         */
        void onTaskFrozen(DoTaskBean doTaskBean);

        /**
         * 任务屏蔽
         */
        void onTaskDisabled(DoTaskBean doTaskBean);

        /**
         * 任务已做过
         */
         void onTaskRepeated(DoTaskBean doTaskBean);
    }
}
