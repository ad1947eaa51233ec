/*
 * Renders a task-group heading row. createView inflates the title layout, keeps the title TextView
 * and root view, and tags the view with this binder. bindView then sets the group title and the
 * group-position styling from a TaskListAdapter.TaskItem, so it relies on createView having run
 * first.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;

public class GroupTitleHolder extends BaseTaskBinder {

    private TextView titleView;
    private View rootView;
    GroupTitleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.xq_task_group_title, parent, false);
        titleView = (TextView) view.findViewById(R.id.task_group_title);
        // Tagging the view with this binder lets code that holds only the view get the binder
        // back, as TaskListAdapter.getView does through getTag().
        view.setTag(this);
        rootView = view;
        return view;
    }

    @Override
    protected void bindView(TaskListAdapter.TaskItem item, int position,View.OnClickListener clickListener) {

        if (item == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.groupTitle)) {
            titleView.setText(item.groupTitle);
        }

        setGroupPosition(rootView.findViewById(R.id.ll_group_container), item.groupPosition);

    }
}
