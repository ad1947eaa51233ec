package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.util.ViewTagger;
import com.app.cache.ImageLoadHelper;

/**
 * Binds a topic of show type 5: the topic's banner with its first app under it (icon, name, intro
 * and download button). The banner opens the topic, the app row the app's detail page.
 */
public class SingleAppWithinBannerTopicViewBinder extends BaseAppListViewBinder<TopicItem, SingleAppWithinBannerTopicViewBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TopicItem topicItem;
        App app;
        ImageView bannerImage;
        View appLayout;
        ImageView appIcon;
        TextView appTitle;
        TextView appIntro;
        DownloadProgressBtn downloadButton;

        public ViewHolder(View itemView, final Activity activity, final int sourceIndex) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
            appLayout = itemView.findViewById(R.id.app_0);
            appIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            appTitle = (TextView) itemView.findViewById(R.id.tv_title);
            appIntro = (TextView) itemView.findViewById(R.id.tv_introduce);
            downloadButton = (DownloadProgressBtn) itemView.findViewById(R.id.tv_download);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && topicItem != null) {
                        TopicNavigator.openTopic(activity, topicItem, "");
                        StatisticReporter.reportEvent("zhuanti_banner_click_" + topicItem.topicId);
                    }
                }
            });
            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app != null && topicItem != null) {
                        DetailLauncher.openDetail(app, sourceIndex, "", "");
                        StatisticReporter.reportEvent("zhuanti_applist_detail_" + topicItem.topicId);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_topic_item_single_app_banner, parent, false);
        return new ViewHolder(view, activity, sourceIndex);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull TopicItem topicItem) {
        if (holder == null || topicItem == null) {
            return;
        }
        holder.topicItem = topicItem;
        topicItem.source = sourceIndex;
        ImageLoadHelper.loadRoundedCornerImage(activity, holder.bannerImage, topicItem.img_url, topicItem.gifBgImage, 8.0F,
                R.drawable.bg_default_topic);

        App app = topicItem.soft != null && !topicItem.soft.isEmpty() ? topicItem.soft.get(0) : null;
        holder.app = app;
        holder.appLayout.setVisibility(app == null ? View.GONE : View.VISIBLE);
        if (app == null) {
            return;
        }
        ImageLoadHelper.loadImage(activity, holder.appIcon, app.icon, app.gifLogo);
        holder.appTitle.setText(app.title);
        holder.appIntro.setText(app.oneword);

        holder.downloadButton.setTag(R.id.download_item, app);
        holder.downloadButton.setTag(R.id.download_url, app.url);
        holder.downloadButton.setTag(R.id.download_source, sourceIndex);
        ViewTagger.setKeyedTag(holder.downloadButton, R.id.hold_activty, activity);
        downloadManager.bindClickListener(holder.downloadButton);
        DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            task.bindViews(holder.downloadButton);
            task.bindActivity(activity);
        } else {
            holder.downloadButton.resetStyle();
            if (dataCenter.getAppManager().hasUpdate(app.packageName)) {
                holder.downloadButton.setDownloadText(R.string.update);
            } else if (dataCenter.getAppManager().isDownloading(app.packageName)) {
                holder.downloadButton.setDownloadText(R.string.download_start);
            } else {
                holder.downloadButton.setDownloadText(R.string.appstore_download);
            }
        }
    }
}
