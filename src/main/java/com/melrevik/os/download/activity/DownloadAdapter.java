package com.melrevik.os.download.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.os.download.DownloadItem;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.os.download.presenter.DownloadPresenter;
import com.melrevik.ui.topic.manager.DownloadStateInfo;
import com.melrevik.ui.topic.manager.DownloadStatusHelper;
import com.melrevik.util.ViewTagger;
import com.app.cache.AppListConverter;
import com.app.cache.RecommendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Rows of the download manager: section headers, tasks with live progress, then the
 * guess-you-like (section 1) and refined (section 2) recommendations, four apps a row.
 */
public class DownloadAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TASK = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int APPS_PER_ROW = 4;

    private final Context context;
    private final LayoutInflater inflater;
    private final List<Object> rows = new ArrayList<>();
    private List<DownloadItem> downloadItems = new ArrayList<>();
    private final List<RecommendItem> recommendItems = new ArrayList<>();
    private RecommendItem guessItem;
    private RecommendItem refinedItem;
    private List<DownloadTask> finishedList = new ArrayList<>();
    private List<DownloadTask> pausedList = new ArrayList<>();
    private List<DownloadTask> runningList = new ArrayList<>();
    private List<DownloadTask> waitingList = new ArrayList<>();
    /** The row holders made and the tasks they were bound to, which outlive the screen. */
    private final List<TaskHolder> holders = new ArrayList<>();
    private final Set<DownloadTask> boundTasks = new HashSet<>();

    private View.OnClickListener actionClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener tagClickListener;

    public DownloadAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionClickListener = listener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setTagClickListener(View.OnClickListener listener) {
        tagClickListener = listener;
    }

    public void setTaskLists(List<DownloadTask> finished, List<DownloadTask> paused, List<DownloadTask> installing,
                             List<DownloadTask> running, List<DownloadTask> future) {
        finishedList = finished;
        pausedList = paused;
        runningList = running;
    }

    public void setExtraLists(List<DownloadTask> waiting, List<App> guess) {
        waitingList = waiting;
        if (guess != null && !guess.isEmpty()) {
            guessItem = toRecommendItem(1, guess);
        }
    }

    public void setDownloadItems(List<DownloadItem> items) {
        downloadItems = items == null ? new ArrayList<DownloadItem>() : items;
        rebuild();
    }

    public void setGuessItems(List<App> apps) {
        guessItem = apps == null || apps.isEmpty() ? null : toRecommendItem(1, apps);
        rebuild();
    }

    public void setRefinedItems(List<ListAppEntity> list) {
        List<App> apps = list == null ? null : new AppListConverter.Builder().convert(list);
        refinedItem = apps == null || apps.isEmpty() ? null : toRecommendItem(2, apps);
        rebuild();
    }

    private static RecommendItem toRecommendItem(int sectionType, List<App> apps) {
        RecommendItem item = new RecommendItem();
        item.sectionType = sectionType;
        item.apps = apps.size() > APPS_PER_ROW ? new ArrayList<>(apps.subList(0, APPS_PER_ROW)) : new ArrayList<>(apps);
        return item;
    }

    private void rebuild() {
        rows.clear();
        for (DownloadItem item : downloadItems) {
            rows.add(item.type == DownloadItem.TYPE_TASK ? item.task : item);
        }
        recommendItems.clear();
        if (guessItem != null) {
            recommendItems.add(guessItem);
        }
        if (refinedItem != null) {
            recommendItems.add(refinedItem);
        }
        rows.addAll(recommendItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof DownloadTask) {
            return TYPE_TASK;
        }
        if (item instanceof RecommendItem) {
            return TYPE_RECOMMEND;
        }
        return TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_TASK:
                return getTaskView((DownloadTask) getItem(position), convertView, parent);
            case TYPE_RECOMMEND:
                return getRecommendView((RecommendItem) getItem(position), convertView, parent);
            default:
                return getHeaderView((DownloadItem) getItem(position), convertView, parent);
        }
    }

    private View getHeaderView(DownloadItem item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_list_header, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.download_header_title);
        TextView action = (TextView) convertView.findViewById(R.id.download_header_action);
        title.setText(item.title + "(" + item.count + ")");
        action.setVisibility(View.GONE);
        action.setOnClickListener(actionClickListener);
        if (item.section == DownloadPresenter.SECTION_FINISHED && hasInstallable()) {
            action.setText("全部安装");
            action.setTag(DownloadFragment.TAG_INSTALL_ALL);
            action.setVisibility(View.VISIBLE);
        } else if (item.section == DownloadPresenter.SECTION_PAUSED && !pausedList.isEmpty()) {
            action.setText("全部开始");
            action.setTag(DownloadFragment.TAG_DOWNLOAD_ALL);
            action.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private boolean hasInstallable() {
        for (DownloadTask task : finishedList) {
            if (task.status == DownloadTask.STATUS_SUCCESS) {
                return true;
            }
        }
        return false;
    }

    private View getTaskView(final DownloadTask task, View convertView, ViewGroup parent) {
        final TaskHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_list_task, parent, false);
            holder = new TaskHolder(convertView);
            holders.add(holder);
            convertView.setTag(R.id.download_task_title, holder);
        } else {
            holder = (TaskHolder) convertView.getTag(R.id.download_task_title);
        }
        holder.title.setText(task.title);
        if (!TextUtils.isEmpty(task.icon)) {
            Glide.with(context).load(task.icon).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.delete.setTag(task);
        holder.delete.setOnClickListener(itemClickListener);

        App app = DownloadManager2.getInstance(context).convertToApp(task);
        holder.action.setTag(R.id.download_item, app);
        ViewTagger.setKeyedTag(holder.action, R.id.hold_activty, context);
        DownloadManager2.getInstance(context).bindClickListener(holder.action);

        holder.setTag(R.id.download_url, task.url);
        task.bindViews(holder);
        task.bindActivity(context);
        boundTasks.add(task);
        return convertView;
    }

    /** At the screen's destroy: the tasks let go of the rows, and with them of the screen. */
    public void release() {
        IProgressCallback[] views = holders.toArray(new IProgressCallback[holders.size()]);
        for (DownloadTask task : boundTasks) {
            task.unbindViews(views);
        }
        boundTasks.clear();
    }

    private View getRecommendView(RecommendItem item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_list_recommend, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.download_recommend_title);
        title.setText(item.sectionType == 1 ? "猜你喜欢" : "精选推荐");
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.guess_you_like_template_4apps_container);
        container.removeAllViews();
        for (App app : item.apps) {
            View cell = inflater.inflate(R.layout.download_list_recommend_app, container, false);
            ImageView icon = (ImageView) cell.findViewById(R.id.download_recommend_icon);
            TextView name = (TextView) cell.findViewById(R.id.download_recommend_name);
            TextView button = (TextView) cell.findViewById(R.id.download_recommend_button);
            name.setText(app.title);
            if (!TextUtils.isEmpty(app.icon)) {
                Glide.with(context).load(app.icon).into(icon);
            }
            button.setTag(R.id.download_item, app);
            ViewTagger.setKeyedTag(button, R.id.hold_activty, context);
            DownloadManager2.getInstance(context).bindClickListener(button);
            cell.setOnClickListener(tagClickListener);
            container.addView(cell);
        }
        return convertView;
    }

    /** The views of a task row, told of the task's progress. */
    private static class TaskHolder extends IProgressCallback.ProgressCallbackBase {
        final ImageView icon;
        final TextView title;
        final TextView status;
        final TextView size;
        final ProgressBar progress;
        final TextView action;
        final View delete;

        TaskHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.download_task_icon);
            title = (TextView) root.findViewById(R.id.download_task_title);
            status = (TextView) root.findViewById(R.id.download_task_status);
            size = (TextView) root.findViewById(R.id.download_task_size);
            progress = (ProgressBar) root.findViewById(R.id.download_task_progress);
            action = (TextView) root.findViewById(R.id.download_task_action);
            delete = root.findViewById(R.id.download_task_delete);
            progress.setMax(1000);
        }

        @Override
        public void showCurrentSize(String text) {
            size.setText(text);
        }

        @Override
        public void showSpeed(String speed) {
        }

        @Override
        public void showProgress(float value) {
            progress.setProgress((int) (value * 1000));
        }

        @Override
        public void setLeftTime(String time) {
        }

        @Override
        public void showStatus(DownloadTask task) {
            DownloadStateInfo info = DownloadStatusHelper.getDownloadStateInfo(task);
            String text = info == null ? "" : info.statusText;
            action.setText(text);
            action.setEnabled(info != null && info.actionable);
            status.setText(task.isRunning() ? String.format(Locale.US, "%.1f%%", task.progress * 100) : text);
        }

        @Override
        public void setVisible(boolean visible) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
