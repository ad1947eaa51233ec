/*
 * Binds the sign-in task row. createView inflates the sign-in layout and caches its views.
 * bindView hands the task's sign list to SignInView, keeps the returned signed-day count for
 * getSignedDays, and then sets the button for the finished or pending state. The caller's click
 * listener is attached to the whole sign-in layout. A touch listener stores the ACTION_DOWN point
 * as a PointF tag on that layout, so a click handler can read where the press began.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.SignTopicItem;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.view.SignInView;

public class SignInTaskBinder extends BaseTaskBinder {
    private View signInLayout;
    private TextView titleView;
    private TextView topicView;
    private SignInView signInView;
    private CapsuleButton goButton;
    private View fingerView;
    /**
     * Reflects only the most recent bindView; it stays 0 until the first bind.
     */
    private int signedDays;

    SignInTaskBinder(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_star_task_center_task_sign_in, parent, false);
        signInLayout = root.findViewById(R.id.laySignIn);
        titleView = (TextView) root.findViewById(R.id.star_task_center_item_title);
        goButton = (CapsuleButton) root.findViewById(R.id.star_task_center_item_go);
        fingerView = root.findViewById(R.id.star_task_center_item_finger);
        signInView = (SignInView) root.findViewById(R.id.attendance);

        topicView = (TextView) root.findViewById(R.id.tv_sign_in_task_topic);
        root.setTag(this);
        return root;
    }

    @Override
    protected void bindView(TaskListAdapter.TaskItem item, int position, View.OnClickListener clickListener) {
        if (item == null || item.task == null) return;
        // Any missing cached view means createView has not filled them, so binding is skipped.
        // signInView is not part of this check.
        if (titleView == null || fingerView == null || goButton == null || signInLayout == null || topicView == null) return;
        final SingleTaskData task = item.task;
        titleView.setText(Html.fromHtml(task.taskTitle));
        fingerView.setVisibility(item.showFinger ? View.VISIBLE : View.INVISIBLE);
        signedDays = signInView.bindSignList(task.signList, task.hasFinished());

        // In the pending state the topic text is hidden, the button shows taskBtn and is enabled,
        // and the task is tagged on the button for the click handler.
        if (task.hasFinished()) {
            bindFinishedState(task);
        } else {
            topicView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
            goButton.setText(task.taskBtn);
            goButton.setEnabled(true);
            signInLayout.setEnabled(true);
            goButton.setTag(task);
        }
        // A null listener leaves any listener set by an earlier bind in place.
        if (clickListener != null) {
            signInLayout.setOnClickListener(clickListener);
        }

        // remember the touch-down position on the view
        signInLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tag is overwritten on each press. Returning false lets the event carry on to
                // the click listener.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.setTag(new PointF(event.getX(), event.getY()));
                }
                return false;
            }
        });
    }


    public int getSignedDays() {
        return signedDays;
    }

    private void bindFinishedState(SingleTaskData task) {
        if (goButton == null || signInLayout == null || topicView == null) {
            return;
        }
        // After finishing, the topic entry replaces the button only when the task has a topic
        // whose btnDesc is non-empty.
        boolean topicEnable = (task != null) && task.hasFinished() && (task.topic != null) && !TextUtils.isEmpty(task.topic.btnDesc);
        if (topicEnable) {
            SignTopicItem signTopicItem = task.topic;
            topicView.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
            topicView.setText(signTopicItem.btnDesc);
            // The layout stays enabled so a tap on the topic still reaches the click listener.
            signInLayout.setEnabled(true);
            goButton.setTag(task);
        } else {
            // Without a topic, the row shows a disabled "已签到" button and the layout itself is
            // disabled too.
            topicView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
            goButton.setText("已签到");
            goButton.setEnabled(false);
            signInLayout.setEnabled(false);
        }
    }
}
