package com.melrevik.ui.common.applist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.ImageLoadHelper;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.AppStateManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadBtnClickCallBack;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.search.adapter.AppItemViewHolder;
import com.melrevik.util.ViewTagger;

/**
 * Binds the app rows of a list: a tap on the row goes to the item click listener (with the app
 * and position as tags), the download button downloads the app from the current source.
 */
public class AppItemClickHelper {

    private final Activity activity;
    private final DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
    private View.OnClickListener onItemClickListener;
    private DownloadBtnClickCallBack downloadBtnClickCallBack;
    private int source;

    public AppItemClickHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDownloadBtnClickCallBack(DownloadBtnClickCallBack callBack) {
        this.downloadBtnClickCallBack = callBack;
    }

    /**
     * The "from_where" of the next rows bound.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * @param position  position of the row in the list
     * @param statIndex position reported with the download click
     * @param pushEvent event reported when the download starts, or null
     */
    public void bindDownloadView(AppItemViewHolder holder, App app, int position, final int statIndex, final String pushEvent) {
        if (holder == null || app == null) {
            return;
        }
        holder.itemView.setTag(R.id.download_item, app);
        holder.itemView.setTag(R.id.download_position, position);
        holder.itemView.setOnClickListener(onItemClickListener);
        // the row's app: its icon and name (rows without these views, e.g. ads, show their own)
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_app_title);
        if (titleView != null) {
            titleView.setText(app.title);
        }
        ImageView iconView = (ImageView) holder.itemView.findViewById(R.id.iv_app_icon);
        if (iconView != null) {
            ImageLoadHelper.loadImage(activity, iconView, app.icon, app.gifLogo);
        }

        holder.downloadView.setTag(R.id.download_item, app);
        holder.downloadView.setTag(R.id.download_url, app.url);
        holder.downloadView.setTag(R.id.download_source, source);
        holder.downloadView.setTag(R.id.download_position, position);
        holder.downloadView.setTag(R.id.download_result_click, new DownloadCallback() {
            @Override
            public void clickCallback(View v, int clickPosition, String clickTitle) {
                if (downloadBtnClickCallBack != null) {
                    downloadBtnClickCallBack.onClick(statIndex);
                }
            }

            @Override
            public void downloadCallback() {
                if (!TextUtils.isEmpty(pushEvent)) {
                    StatisticReporter.reportEvent(pushEvent);
                }
            }
        });
        ViewTagger.setKeyedTag(holder.downloadView, R.id.hold_activty, activity);
        downloadManager.bindClickListener(holder.downloadView);
        DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            task.bindViews(holder.downloadView);
            task.bindActivity(activity);
        } else {
            AppStateManager state = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager();
            if (state.hasUpdate(app.packageName)) {
                holder.downloadView.setText(R.string.update);
            } else if (state.isInstalled(app.packageName)) {
                holder.downloadView.setText(R.string.download_start);
            } else {
                holder.downloadView.setText(R.string.appstore_download);
            }
        }
    }
}
