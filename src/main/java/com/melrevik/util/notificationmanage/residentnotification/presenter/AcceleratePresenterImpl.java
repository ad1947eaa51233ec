/*
 * Drives the acceleration animation on a view, with a Handler relaying each step. When more than
 * thirty seconds have passed since the stored last acceleration, the animation starts at once and
 * a memory measurement runs. Its result message records the new acceleration time, updates the
 * shown memory percentage and schedules the result three seconds later. Otherwise the animation
 * and result are only replayed after fixed delays. The result text depends on the mode: mode 1
 * reports the cached notification count, other modes report the freed process size.
 */
package com.melrevik.util.notificationmanage.residentnotification.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.notifyclean.NotificationCleanManager;
import com.melrevik.ui.shortcut.MemoryInfo;
import com.melrevik.ui.shortcut.PercentCalculator;
import com.melrevik.util.notificationmanage.residentnotification.model.AccelerateModel;
import com.melrevik.util.notificationmanage.residentnotification.model.ModelFactory;
import com.melrevik.util.notificationmanage.residentnotification.view.AccelerateView;

import java.lang.ref.WeakReference;

public class AcceleratePresenterImpl implements AcceleratePresenter {

    private AccelerateHandler handler;
    /**
     * Picks the result text: 1 gives the notification cleaning text, any other value the memory
     * text.
     */
    private int mode;

    AccelerateView view;
    AccelerateModel model;

    AcceleratePresenterImpl(AccelerateView view, int mode) {
        this.view = view;
        this.model = ModelFactory.createAccelerateModel();
        this.handler = new AccelerateHandler(this);
        this.mode = mode;
    }

    @Override
    public void startAccelerateAnim() {
        if (null == view) {
            return;
        }

        long time = System.currentTimeMillis() - model.getPreviousAccTime();
        // Example: a last acceleration 40 s ago gives 40000 > 30000, so a fresh measurement runs;
        // one 10 s ago replays the animation at 500 ms and the result at 3500 ms, without
        // measuring or updating the stored time.
        if (time > 30 * 1000L) {
            handler.sendEmptyMessage(AccelerateHandler.msgShowAnim);

            MemoryInfo info = new MemoryInfo(ActivityLifecycleManager.getContext());
            // The percentage before cleaning is captured first so the result step can combine it
            // with the later reading; measure is handed this handler, which receives the result
            // message.
            handler.setUsedPercent(info.getMemoryPercent());
            info.measure(handler);
        } else {
            handler.sendEmptyMessageDelayed(AccelerateHandler.msgShowAnim, 500);
            handler.sendEmptyMessageDelayed(AccelerateHandler.msgShowResult, 3500);
        }
    }

    private static class AccelerateHandler extends Handler {

        private static final int msgShowAnim = 0x14D;
        private static final int msgShowResult = 0xA6;

        /**
         * A weak reference lets the presenter be collected while delayed messages are still
         * pending; messages that arrive after that are passed to the default handling and
         * otherwise ignored.
         */
        private WeakReference<AcceleratePresenterImpl> presenterRef;

        private String processSize;
        private int usedPercent;

        private AccelerateHandler(AcceleratePresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            AcceleratePresenterImpl presenter = presenterRef.get();

            if (null == presenter || null == presenter.view) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case msgShowAnim:
                    presenter.view.showAccelerateAnim();
                    break;
                case 3: // memory measurement result carrying "process_size"
                    presenter.model.setPreviousAccTime(System.currentTimeMillis());
                    processSize = msg.getData().getString("process_size");
                    MemoryInfo info = new MemoryInfo(ActivityLifecycleManager.getContext());
                    int percent;

                    // usedPercent stays 0 unless setUsedPercent stored a positive value; in that
                    // case the current reading is shown unchanged.
                    if (usedPercent > 0) {
                        percent = PercentCalculator
                                .calculatePercent(usedPercent, info.getMemoryPercent());
                    } else {
                        percent = info.getMemoryPercent();
                    }

                    presenter.view.updateMemoryPercent(percent);
                    sendMessageDelayed(obtainMessage(msgShowResult), 3000);
                    break;
                case msgShowResult:
                    presenter.view.showAccelerateResultAnim(buildResultTips(presenter), buildMoreTips());
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        @SuppressLint("NULL_DEREFERENCE")
        private CharSequence buildResultTips(AcceleratePresenterImpl presenter) {
            // With no presenter the mode falls back to 0, which selects the memory text.
            int mode = (null != presenter) ? presenter.mode : 0;
            if (mode == 1) {
                int count = NotificationCleanManager.getInstance().getCachedCount();
                if (count > 0) {
                    return Html.fromHtml(ActivityLifecycleManager.getContext().getString(R.string.accelerate_notify_tips, count));
                }

                return Html.fromHtml(ActivityLifecycleManager.getContext().getString(R.string.accelerate_notify_end));
            } else {
                // An empty size, or one starting with 0.00 or .00, counts as nothing freed and
                // gets the plain end text; otherwise the size is formatted into the HTML tip.
                if (TextUtils.isEmpty(processSize) || processSize.startsWith("0.00") ||
                        processSize.startsWith(".00")) {
                    return ActivityLifecycleManager.getContext().getString(R.string.accelerate_end);
                } else {
                    return Html.fromHtml(ActivityLifecycleManager.getContext().getString(R.string.accelerate_tips, processSize));
                }
            }
        }

        @SuppressLint("NULL_DEREFERENCE")
        private CharSequence buildMoreTips() {
            return ActivityLifecycleManager.getContext().getString(R.string.more_tips);
        }



        /**
         * Set before the measurement starts so the result step can compare the before and after
         * values.
         */
        public void setUsedPercent(int usedPercent) {
            this.usedPercent = usedPercent;
        }
    }

}
