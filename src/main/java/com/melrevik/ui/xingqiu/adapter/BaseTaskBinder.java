package com.melrevik.ui.xingqiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;

/**
 * Base of the task list row binders. A binder creates its row once, tags the row with itself and
 * binds it again on every getView; TaskListAdapter reaches it through the static createView and
 * bindView.
 */
public abstract class BaseTaskBinder {

    protected Context context;
    protected ViewGroup groupTitleContainer;
    protected View groupContent;

    BaseTaskBinder(Context context) {
        this.context = context;
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void bindView(TaskListAdapter.TaskItem item, int position, View.OnClickListener clickListener);

    /**
     * Creates the row of the given item type; the binder is kept as the row's tag.
     */
    public static View createView(Context context, ViewGroup parent, int itemType) {
        BaseTaskBinder binder;
        switch (itemType) {
            case TaskListAdapter.TYPE_STAR_TASK:
                binder = new SignInTaskBinder(context);
                break;
            case TaskListAdapter.TYPE_LINK_TASK:
                binder = new GameTaskBinder(context);
                break;
            case TaskListAdapter.TYPE_DIVIDER:
                binder = new GroupTitleHolder(context);
                break;
            default:
                binder = new TaskListBinder(context);
                break;
        }
        return binder.createView(parent);
    }

    public static void bindView(View view, TaskListAdapter.TaskItem item, int position, View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof BaseTaskBinder) {
            ((BaseTaskBinder) tag).bindView(item, position, clickListener);
        }
    }

    /**
     * Shows the group title above the first row of a group (or a single-row group) only.
     */
    protected void bindGroupTitle(ViewGroup container, int groupPosition, String title) {
        if (container == null) {
            return;
        }
        boolean show = (groupPosition == TaskListAdapter.TaskItem.GROUP_FIRST
                || groupPosition == TaskListAdapter.TaskItem.GROUP_SINGLE) && !TextUtils.isEmpty(title);
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            TextView titleView = (TextView) container.findViewById(R.id.xq_task_group_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    protected void bindGroupState(View container, int groupPosition) {
        setGroupPosition(container, groupPosition);
    }

    /**
     * Gives the container the background of its place in the group, so the rows of one group
     * join into one card.
     */
    protected void setGroupPosition(View container, int groupPosition) {
        if (container == null) {
            return;
        }
        switch (groupPosition) {
            case TaskListAdapter.TaskItem.GROUP_FIRST:
                container.setBackgroundResource(R.drawable.xq_task_group_bg_first);
                break;
            case TaskListAdapter.TaskItem.GROUP_MIDDLE:
                container.setBackgroundResource(R.drawable.xq_task_group_bg_middle);
                break;
            case TaskListAdapter.TaskItem.GROUP_LAST:
                container.setBackgroundResource(R.drawable.xq_task_group_bg_last);
                break;
            default:
                container.setBackgroundResource(R.drawable.xq_task_group_bg_single);
                break;
        }
    }

    protected void bindSeparator(View root, boolean needSeparator) {
        setSeparator(root, needSeparator);
    }

    protected void setSeparator(View root, boolean needSeparator) {
        if (root == null) {
            return;
        }
        View separator = root.findViewById(R.id.xq_task_separator);
        if (separator != null) {
            separator.setVisibility(needSeparator ? View.VISIBLE : View.GONE);
        }
    }
}
