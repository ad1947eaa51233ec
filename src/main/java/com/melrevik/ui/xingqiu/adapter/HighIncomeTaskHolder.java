/*
 * Renders one high-income task row: app icon, title, description and a capsule action button.
 * createView inflates the layout once and keeps each child view in a field. bindView needs those
 * fields; it fills them from the TaskItem's SingleTaskData, hides texts that are empty, and
 * attaches the click listener to both the button and the whole row. The gold and currency reward
 * containers are hidden on every bind.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.ui.xingqiu.model.SingleTaskData;

public class HighIncomeTaskHolder extends BaseTaskBinder {

    private SimpleDraweeView iconView;
    private TextView titleView;
    private TextView descView;
    private CapsuleButton goButton;
    private View goldContainer;
    private View cnyContainer;
    private TextView goldText;
    private TextView cnyText;
    private View rootView;
    HighIncomeTaskHolder(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_star_task_xq_high_income, parent, false);

        iconView = (SimpleDraweeView) view.findViewById(R.id.app_icon);
        titleView = (TextView) view.findViewById(R.id.star_task_center_item_title);
        descView = (TextView) view.findViewById(R.id.star_task_center_item_desc);
        goButton = (CapsuleButton) view.findViewById(R.id.star_task_center_item_go);

        goldContainer = view.findViewById(R.id.star_task_center_item_gold_container);
        cnyContainer = view.findViewById(R.id.star_task_center_item_cny_container);
        goldText = (TextView) view.findViewById(R.id.star_task_center_item_gold);
        cnyText = (TextView) view.findViewById(R.id.star_task_center_item_cny);
        rootView = view;
        view.setTag(this);
        return view;
    }

    @Override
    protected void bindView(TaskListAdapter.TaskItem item, int position, View.OnClickListener clickListener) {
        // Rows without task data return early, so a recycled view keeps whatever it showed before.
        if (item == null || item.task == null) {
            return;
        }
        SingleTaskData task = item.task;
        // groupPosition and needSeparator are computed by TaskListAdapter.setTasks, which flags
        // the last or only row of a group for a separator.
        setGroupPosition(rootView.findViewById(R.id.ll_group_container), item.groupPosition);
        setSeparator(rootView, item.needSeparator);

        if (!TextUtils.isEmpty(task.taskTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(task.taskTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(task.taskDisplayDesc)) {
            descView.setText(task.taskDisplayDesc.toString());
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        iconView.setImageURI(Uri.parse(item.appIconUrl));
        // Both reward containers are hidden on every bind, so a recycled row never shows another
        // task's reward.
        goldContainer.setVisibility(View.GONE);
        cnyContainer.setVisibility(View.GONE);

        // Without button text the button is hidden and the row is disabled, so the row is enabled
        // only when it offers an action.
        if (!TextUtils.isEmpty(task.taskBtn)) {
            goButton.setVisibility(View.VISIBLE);
            goButton.setText(task.taskBtn);
            goButton.setEnabled(true);
            rootView.setEnabled(true);
        } else {
            goButton.setVisibility(View.GONE);
             rootView.setEnabled(false);
        }
        // A null listener leaves in place any listener the recycled views already had.
        if(clickListener!=null){
         goButton.setOnClickListener(clickListener);
         rootView.setOnClickListener(clickListener);
        }

    }
}
