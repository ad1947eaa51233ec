package com.melrevik.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.usercenter.model.TaskModel;
import com.melrevik.ui.widget.RecyclerViewPlus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tasks of the task centre: title, description, points, progress and a button that shows
 * whether the task is done or being reported.
 */
public class TasksAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {

    public interface OnItemClickListener {
        void onTaskItemClicked(TaskModel taskModel);
    }

    private final Context context;
    private final List<TaskModel> tasks = new ArrayList<>();
    private final Set<Integer> processing = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public TasksAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only the tasks that can be shown are listed.
     */
    public void setTasks(List<TaskModel> taskList) {
        tasks.clear();
        if (taskList != null) {
            for (TaskModel task : taskList) {
                if (task != null && task.canShow) {
                    tasks.add(task);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateTask(TaskModel taskModel) {
        if (taskModel == null) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).id == taskModel.id) {
                tasks.set(i, taskModel);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * While a task is reported its button shows it is being done.
     */
    public void setTaskProcessing(int taskId, boolean isProcessing) {
        if (isProcessing) {
            processing.add(taskId);
        } else {
            processing.remove(taskId);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getContentItemCount() {
        return tasks.size();
    }

    @Override
    public ContentViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_center_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(ContentViewHolder holder, int position) {
        if (!(holder instanceof TaskViewHolder) || position >= tasks.size()) {
            return;
        }
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        final TaskModel task = tasks.get(position);
        taskHolder.titleView.setText(task.title);
        taskHolder.descView.setText(task.desc);
        taskHolder.pointView.setText(context.getString(R.string.task_center_item_point, task.pointValue));
        if (task.total > 1) {
            taskHolder.progressView.setVisibility(View.VISIBLE);
            taskHolder.progressView.setText(context.getString(R.string.value_done_status, task.done, task.total));
        } else {
            taskHolder.progressView.setVisibility(View.GONE);
        }
        if (processing.contains(task.id)) {
            taskHolder.actionView.setText(R.string.task_center_doing);
            taskHolder.actionView.setEnabled(false);
        } else if (task.finished) {
            taskHolder.actionView.setText(R.string.task_center_finished);
            taskHolder.actionView.setEnabled(false);
        } else {
            taskHolder.actionView.setText(R.string.task_center_todo);
            taskHolder.actionView.setEnabled(true);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onTaskItemClicked(task);
                }
            }
        };
        taskHolder.itemView.setOnClickListener(click);
        taskHolder.actionView.setOnClickListener(click);
    }

    static class TaskViewHolder extends ContentViewHolder {
        final TextView titleView;
        final TextView descView;
        final TextView pointView;
        final TextView progressView;
        final TextView actionView;

        TaskViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_task_title);
            descView = (TextView) itemView.findViewById(R.id.tv_task_desc);
            pointView = (TextView) itemView.findViewById(R.id.tv_task_point);
            progressView = (TextView) itemView.findViewById(R.id.tv_task_progress);
            actionView = (TextView) itemView.findViewById(R.id.tv_task_action);
        }
    }
}
