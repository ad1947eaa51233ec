/*
 * Binds a TopicItem into a RecyclerView row that holds a video player, a cover image and, when the
 * topic carries an app, an icon, title, intro and download button. bindViewHolder resets the video
 * view and feeds it the topic, then stores the app's data as tags on the download button and hands
 * the button to downloadManager. If a download task already exists it drives the button's
 * progress; otherwise the button label comes from the install and update state. The cover height
 * is one static value that every row shares, measured from the first row to finish layout. The
 * ViewHolder owns the row click, which opens the topic and reports an event built from the host's
 * prefix.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.ImageLoadHelper;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.videoplayer.VideoPlayerView;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.util.ViewTagger;

/**
 * 简述: 视频类专题Binder
 */

public class VideoPlayerTopicViewBinder
        extends BaseAppListViewBinder<TopicItem, VideoPlayerTopicViewBinder.ViewHolder> {

    public static final int SPAN_COUNT = 7;
    /**
     * Cover height in pixels, shared by every row. -1 means it has not been measured yet, and
     * nothing in this file resets it once a positive value is stored.
     */
    private static int sharedItemHeight = -1;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.list_topic_item_video_player, parent, false);
        return new ViewHolder(itemView, adapterHost, sourceType, activity);
    }

    @Override
    protected void bindViewHolder(@NonNull final ViewHolder holder, int position, @NonNull final TopicItem topic) {
        if (holder == null || topic == null) {
            return;
        }

        // Stores the holder as the row view's plain tag, so code that only has the view can reach
        // the holder.
        holder.itemView.setTag(holder);
        holder.topic = topic;
        // This writes the binder's sourceType into the TopicItem itself, so the model object is
        // changed and not only the view.
        holder.topic.source = sourceType;
        holder.position = position;
        // Reset runs before setData so a recycled holder does not keep player state from the topic
        // it showed before.
        holder.videoView.reset();

        holder.videoView.setData(topic);

        // app下载
        final App app = topic.softInfo;
        // When the topic has no softInfo, the whole download block is skipped, and the title,
        // intro, icon and button are left as they were.
        if (app != null) {
            if (!TextUtils.isEmpty(app.extraInfo)) {
                exposureLog.track(app.extraInfo, this);
            }
            // These keyed tags let the listener that downloadManager attaches read the app,
            // position, url and source from the clicked view itself, without a reference back to
            // this binder.
            holder.itemView.setTag(R.id.download_item, app);
            holder.downloadButton.setTag(R.id.download_item, app);
            holder.downloadButton.setTag(R.id.download_position, position);
            holder.downloadButton.setTag(R.id.download_url, app.url);
            holder.downloadButton.setTag(R.id.download_source, sourceType);

            // 下载动画处理
            holder.downloadButton.setTag(R.id.download_result_click, new DownloadCallback() {
                @Override
                public void clickCallback(View v, int position, String downloadText) {
                    if (TextUtils.equals(downloadText, "下载")) {
                        StatisticReporter.reportEvent("zhuanti_download_button_out_" + topic.topicId);
                    }
                }

                @Override
                public void downloadCallback() {

                    // The animation is only available on HomeTabActivity. In any other host
                    // activity the download itself is not affected; only the animation is skipped.
                    if (activity == null || !(activity instanceof HomeTabActivity)) {
                        return;
                    }
                    // 播放动画
                    HomeTabActivity homeTabActivity = (HomeTabActivity) activity;
                    homeTabActivity.animateAppIconToDownload(holder.appIcon, app.icon);
                }
            });
            ViewTagger.setKeyedTag(holder.downloadButton, R.id.hold_activty, (activity));
            downloadManager.bindClickListener(holder.downloadButton);

            // An empty title leaves the TextView's current text unchanged, while the intro is
            // always overwritten, even with null.
            if (!TextUtils.isEmpty(app.title)) {
                holder.titleView.setText(app.title);
            }
            holder.introView.setText(app.oneword);
            ImageLoadHelper.loadBorderedCircleImage(activity, holder.appIcon, app.icon, app.gifLogo,
                    10, R.drawable.public_icon_bg);

            // A task for this url means a download already exists, so the button is attached as
            // its progress callback and shows the live state. Otherwise the style is reset and the
            // label is chosen in a fixed order. An app that is installed and also has an update
            // shows the update label, because hasUpdate is checked first.
            DownloadTask task = downloadManager.getTask(app.url);
            if (task != null) {
                task.bindViews(new IProgressCallback[]{holder.downloadButton});
                task.bindActivity(activity);
            } else {
                holder.downloadButton.resetStyle();
                if (installChecker.getInstance().getAppManager().hasUpdate(app.packageName)) {
                    holder.downloadButton.setDownloadText(ActivityLifecycleManager.getContext().getString(R.string.update));
                } else if (installChecker.getInstance().isInstalled(app.packageName)) {
                    holder.downloadButton.setDownloadText(ActivityLifecycleManager.getContext().getString(R.string.detail_open));
                } else {
                    holder.downloadButton.setDownloadText(ActivityLifecycleManager.getContext().getString(R.string.detail_download));
                }
            }
        }

        // After the first measurement, later rows size their cover at once and skip another layout
        // pass.
        if (sharedItemHeight > 0) {
            // 已经有缓存好的高度，直接使用
            ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
            lp.height = sharedItemHeight;
            holder.coverImage.setLayoutParams(lp);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else {
            // 布局完成后取条目高度，设置为封面高度
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 缓存高度值
                            sharedItemHeight = holder.itemView.getMeasuredHeight();
                            ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
                            lp.height = sharedItemHeight;
                            holder.coverImage.setLayoutParams(lp);
                            holder.coverImage.setVisibility(View.VISIBLE);
                            holder.itemView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });
        }

        // The topic's key is reported as its show event, alongside the app's extraInfo tracked
        // above.
        exposureLog.trackExposure(adapterHost.topicKeyPrefix + topic.topicId, this);
    }

    /**
     * Caches the row's child views along with the adapter host, activity and source type it was
     * built with. topic and position are replaced on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int position;
        /**
         * 当前绑定的数据项，每次绑定数据时更新，用于点击跳转
         */
        public TopicItem topic;
        /**
         * 内容视图
         */
        private VideoPlayerView videoView;
        private ImageView coverImage;
        private ImageView appIcon;

        private TextView titleView;//标题
        private TextView introView;//介绍
        private DownloadProgressBtn downloadButton;
        /**
         * 提供点击统计的事件前缀
         */
        private AdapterHost hostCallback;
        private Activity activity;
        private int sourceType;

        public ViewHolder(View itemView, AdapterHost hostCallback, int sourceType, Activity activity) {
            super(itemView);
            videoView = (VideoPlayerView) itemView.findViewById(R.id.video_view);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_bg_cover);
            appIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            introView = (TextView) itemView.findViewById(R.id.tv_introduce);
            downloadButton = (DownloadProgressBtn) itemView.findViewById(R.id.tv_download);
            this.hostCallback = hostCallback;
            this.activity = activity;
            this.sourceType = sourceType;

            // The listener reads topic when the click happens, not when it was created, so after
            // recycling it follows whatever was bound last. It does nothing while the activity is
            // null or no topic has been bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolder.this.activity == null) {
                        return;
                    }
                    if (topic != null) {

                        // 新版专题跳转
                        TopicNavigator.open(ViewHolder.this.activity, topic, "video");

                        // Builds the event name from the host's eventPrefix plus the topic id, for
                        // example prefix "p_" and id 12 give "p_12".
                        StatisticReporter.reportEvent(ViewHolder.this.hostCallback.eventPrefix + topic.topicId);
                    }
                }
            });
        }

    }
}
