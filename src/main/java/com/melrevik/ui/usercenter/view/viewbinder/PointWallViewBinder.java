package com.melrevik.ui.usercenter.view.viewbinder;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.usercenter.OpenToGetListener;
import com.melrevik.ui.usercenter.model.TaskItem;
import com.melrevik.ui.widget.download.DownloadStatusViewByPointWall;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.di.components.ApplicationComponent;

/**
 * A point-wall app: icon, name, the points it gives, and its download button, which reads
 * "打开领取" once the app is installed; that click is told to the OpenToGetListener.
 */
public class PointWallViewBinder extends MultiTypeBinder<TaskItem, RecyclerView.ViewHolder, PointWallViewBinder.ViewHolder> {

    private OpenToGetListener openToGetListener;
    private ApplicationComponent applicationComponent;
    private Activity activity;

    public PointWallViewBinder setOpenToGetListener(OpenToGetListener listener) {
        this.openToGetListener = listener;
        return this;
    }

    public PointWallViewBinder setApplicationComponent(ApplicationComponent component) {
        this.applicationComponent = component;
        return this;
    }

    public PointWallViewBinder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.point_wall_item, parent, false));
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull final TaskItem item) {
        final App app = item.app;
        if (app == null) {
            return;
        }
        if (!TextUtils.isEmpty(app.icon)) {
            holder.iconView.setImageURI(Uri.parse(app.icon));
        } else {
            holder.iconView.setImageURI((Uri) null);
        }
        holder.nameView.setText(app.title);
        holder.pointView.setText(holder.itemView.getContext().getString(R.string.point_wall_item_point, item.taskId));
        holder.downloadView.setTag(R.id.download_item, app);
        holder.downloadView.setTag(R.id.download_position, position);
        holder.downloadView.setTag(R.id.download_url, app.url);
        holder.downloadView.setTag(R.id.download_source, DownloadManager2.SOURCE_POINT_WALL);
        if (activity != null) {
            ViewTagger.setKeyedTag(holder.downloadView, R.id.hold_activty, activity);
        }
        holder.downloadView.setTag(R.id.download_result_click, new DownloadCallback() {
            @Override
            public void clickCallback(View v, int by, String text) {
                if ("打开领取".equals(text) && openToGetListener != null) {
                    // the listener opens the app and checks it is installed by its second argument
                    openToGetListener.onOpenToGetListener(app.packageName, app.packageName);
                }
            }

            @Override
            public void downloadCallback() {
            }
        });
        // the download manager reads the tags above; a live task shows its state on the button
        DownloadManager2 downloadManager = DownloadManager2.getInstance(holder.itemView.getContext());
        downloadManager.bindClickListener(holder.downloadView);
        DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            task.bindViews(holder.downloadView);
        } else {
            holder.downloadView.showStatus(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView iconView;
        final TextView nameView;
        final TextView pointView;
        final DownloadStatusViewByPointWall downloadView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_point_wall_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_point_wall_name);
            pointView = (TextView) itemView.findViewById(R.id.tv_point_wall_point);
            downloadView = (DownloadStatusViewByPointWall) itemView.findViewById(R.id.btn_point_wall_download);
        }
    }
}
