package com.melrevik.ui.common.applist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.AppStateManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.util.ViewTagger;
import com.app.cache.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of apps that scrolls sideways (in a topic card or a search result): icon, name and
 * download button; a tap opens the app's detail page. Clicks and downloads are reported with the
 * event prefixes plus the topic key and the 1-based position.
 */
public abstract class HorizontalAppListAdapter extends RecyclerView.Adapter<HorizontalAppListAdapter.ViewHolder> {

    protected final Context context;
    protected final List<App> apps = new ArrayList<>();
    protected String topicKey = "";
    protected String clickEventPrefix;
    protected String downloadEventPrefix;
    protected String appType;
    protected int source;
    protected boolean gameStyle;
    private final DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());

    public HorizontalAppListAdapter(Context context, List<App> apps) {
        this.context = context;
        if (apps != null) {
            this.apps.addAll(apps);
        }
    }

    public HorizontalAppListAdapter setApps(List<App> list) {
        apps.clear();
        if (list != null) {
            apps.addAll(list);
        }
        notifyDataSetChanged();
        return this;
    }

    public HorizontalAppListAdapter setTopicKey(String topicKey) {
        this.topicKey = topicKey == null ? "" : topicKey;
        return this;
    }

    public HorizontalAppListAdapter setClickEventPrefix(String prefix) {
        this.clickEventPrefix = prefix;
        return this;
    }

    public HorizontalAppListAdapter setDownloadEventPrefix(String prefix) {
        this.downloadEventPrefix = prefix;
        return this;
    }

    /**
     * The "from_where" of the details and downloads opened here.
     */
    public HorizontalAppListAdapter setSource(int source) {
        this.source = source;
        return this;
    }

    public HorizontalAppListAdapter setSourceIndex(int source) {
        return setSource(source);
    }

    /**
     * "soft" or "game", tagged on the download button.
     */
    public HorizontalAppListAdapter setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    /**
     * Game cards use the larger game icon row.
     */
    public HorizontalAppListAdapter setGameStyle(boolean gameStyle) {
        this.gameStyle = gameStyle;
        notifyDataSetChanged();
        return this;
    }

    protected int getItemLayout() {
        return gameStyle ? R.layout.item_horizontal_app_game : R.layout.item_horizontal_app;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayout();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final App app = apps.get(position);
        ImageLoadHelper.loadImage(context, holder.icon, app.icon, app.gifLogo);
        holder.title.setText(app.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String event = TextUtils.isEmpty(clickEventPrefix) ? "" : clickEventPrefix + topicKey + "_" + (position + 1);
                DetailLauncher.openDetail(app, source, event, "");
                if (!TextUtils.isEmpty(event)) {
                    StatisticReporter.reportEvent(event);
                }
            }
        });
        bindDownloadButton(holder.downloadButton, app, position);
    }

    private void bindDownloadButton(DownloadProgressBtn button, App app, int position) {
        button.setTag(R.id.download_item, app);
        button.setTag(R.id.download_url, app.url);
        button.setTag(R.id.download_source, source);
        button.setTag(R.id.download_position, position);
        if (appType != null) {
            button.setTag(R.id.soft_game_type, appType);
        }
        if (!TextUtils.isEmpty(downloadEventPrefix)) {
            final String event = downloadEventPrefix + topicKey + "_" + (position + 1);
            button.setTag(R.id.download_result_click, new DownloadCallback() {
                @Override
                public void clickCallback(View v, int clickPosition, String clickTitle) {
                }

                @Override
                public void downloadCallback() {
                    StatisticReporter.reportEvent(event);
                }
            });
        }
        if (context instanceof Activity) {
            ViewTagger.setKeyedTag(button, R.id.hold_activty, context);
        }
        downloadManager.bindClickListener(button);
        DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            task.bindViews(button);
        } else {
            button.resetStyle();
            AppStateManager state = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager();
            if (state.hasUpdate(app.packageName)) {
                button.setDownloadText(R.string.update);
            } else if (state.isInstalled(app.packageName)) {
                button.setDownloadText(R.string.download_start);
            } else {
                button.setDownloadText(R.string.appstore_download);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final DownloadProgressBtn downloadButton;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            downloadButton = (DownloadProgressBtn) itemView.findViewById(R.id.tv_download);
        }
    }
}
