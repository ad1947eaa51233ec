/*
 * Renders a card that offers an update of the app itself: icon, title, version change, release
 * notes and a download button driven by the shared download manager. bindItem fills the views and
 * tags the button and every progress widget with the app's URL. It then either hands those views
 * to the running DownloadTask for that URL or shows the idle update state. Tapping the card, or
 * the dialog's second button, forwards to the download button's click. The dialog's first button
 * reports a close event and posts SelfUpdateEvent(0) on the default EventBus.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.SelfUpgradeModel;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.update.model.SelfUpdateEvent;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.Space;
import com.melrevik.ui.widget.download.DownloadCountLayout;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadSpeedLayout;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.widget.download.LeftTimeView;
import com.melrevik.ui.widget.download.SizeView;
import com.melrevik.ui.widget.download.SpeedView;
import com.melrevik.util.AppUtil;
import com.melrevik.util.StabilizedOnClickListener;
import com.melrevik.util.ViewTagger;

import de.greenrobot.event.EventBus;

/**
 * 自身升级模块
 *
 */
public class SelfUpgradeViewBinder
        extends BaseAppListViewBinder<SelfUpgradeModel, SelfUpgradeViewBinder.ViewHolder> {

    private static final int NO_SOURCE = 0;

    /**
     * Holds the close-confirmation dialog most recently opened, so its button listeners can
     * dismiss it. Each tap on the close view replaces it with a new dialog.
     */
    private MarketDialog dialog;

    /**
     * Delegates to the protected createViewHolder, so a subclass can override only the inflation
     * step.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater,
                                          @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        final View itemView = layoutInflater.inflate(R.layout.layout_selfupgrade_item, parent, false);
        return new ViewHolder(itemView, host, source);
    }

    @Override
    protected void bindItem(
            @NonNull final ViewHolder holder, int position, @NonNull final SelfUpgradeModel item) {

        // Returns without touching any view when the model or its app is missing, so a recycled
        // holder keeps whatever the previous bind showed.
        if (item == null || holder == null) return;
        final App app = item.app;
        if (app == null) return;

        holder.iconView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        final Uri uri = UriUtil.parseUriOrNull("res://drawable/2130837887");
        holder.iconView.setImageURI(uri);
        holder.titleView.setText(app.title);
        holder.titleView.requestLayout();
        holder.sizeView.setText(app.fileLength);
        // With oldVersion "1.2" and app.version "1.3", this shows "版本V1.2 --> V1.3".
        holder.versionChangeView.setText("版本V" + item.oldVersion + " --> V" + app.version);

        // Empty or null content hides the intro view. Otherwise its compound drawables are
        // cleared, which undoes any state left by earlier binds of this holder.
        if (TextUtils.isEmpty(item.content)) {
            holder.introduceView.setVisibility(View.GONE);
        } else {
            holder.introduceView.setText(item.content);
            holder.introduceView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.introduceView.setCompoundDrawablePadding(AppUtil.dipToPx(ActivityLifecycleManager.getContext(), 0.0F));
            holder.introduceView.setVisibility(View.VISIBLE);
        }

        final String packageName = item.app.packageName;
        // The download position is the list position offset by three; for position 0 the download
        // manager, the button tags and the item view tags all receive 3.
        final int downloadPosition = position + 3;

        holder.position = position;
        holder.versionCode = item.app.versionCode;
        holder.packageName = packageName;

        // Every progress and status widget carries the app's URL. That URL is the same key used
        // below to look up the DownloadTask, which then drives these widgets.
        holder.downloadView.setTag(R.id.download_item, app);
        holder.downloadView.setTag(R.id.download_position, downloadPosition);
        holder.downloadView.setTag(R.id.download_url, app.url);
        holder.progressView.setTag(R.id.download_url, app.url);
        holder.countLayout.setTag(R.id.download_url, app.url);
        holder.speedLayout.setTag(R.id.download_url, app.url);
        holder.downloadSizeView.setTag(R.id.download_url, app.url);
        holder.speedView.setTag(R.id.download_url, app.url);
        holder.leftTimeView.setTag(R.id.download_url, app.url);
        holder.downloadView.setTag(R.id.download_source,source);
        // A click is reported only when the status text is exactly "升级". The icon animation runs
        // only when the binder's context is a HomeTabActivity; in any other context nothing
        // happens.
        holder.downloadView.setTag(R.id.download_result_click, new DownloadCallback() {
            @Override
            public void clickCallback(View view, int vid_type, String status) {
                if (!TextUtils.isEmpty(status) && "升级".equals(status)) {
                    StatisticReporter.reportEvent("main_selfupdate_click");
                }
            }

            @Override
            public void downloadCallback() {
                if (context instanceof HomeTabActivity) {

                    ((HomeTabActivity) context).animateAppIconToDownload(holder.iconView, app.icon);
                }
            }
        });
        // All tags, including the click callback and the game type (set only when a host exists),
        // are in place before the download manager binds its click listener to the button.
        ViewTagger.setKeyedTag(holder.downloadView, R.id.hold_activty, context);
        if (host != null) {
            holder.downloadView.setTag(R.id.soft_game_type, host.gameType);
        }
        downloadManager.bindClickListener(holder.downloadView);

        if (host != null) {
            downloadManager.setPosition(downloadPosition);
        }

        holder.itemView.setTag(app);
        holder.itemView.setTag(R.id.download_position, downloadPosition);
        holder.itemView.setTag(R.id.download_item, app);

        // With a task for this URL, the task takes over the progress and status views. Without
        // one, the views are reset to the idle update state. The reset is needed because a
        // recycled holder may still show another download's progress or speed.
        final DownloadTask task = downloadManager.getTask(app.url);
        if (task != null) {
            task.bindViews(holder.progressView, holder.downloadView, holder.countLayout,
                    holder.speedLayout, holder.downloadSizeView, holder.speedView, holder.leftTimeView);
            task.bindActivity(context);
        } else {
            holder.downloadView.setText(R.string.update);
            holder.downloadView.setStyle(102);
            holder.downloadView.setEnabled(true);
            holder.downloadView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.progressView.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.speedLayout.setVisibility(View.GONE);
        }
        // Reported on every bind, so rebinding the same card counts again.
        StatisticReporter.reportEvent("main_selfupdate_show");

        // The first dialog button dismisses, reports the close and posts SelfUpdateEvent(0). The
        // second dismisses and clicks the download button, which starts the same flow as pressing
        // it directly.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new MarketDialog(context).
                        withTitle(R.string.alert).
                        withMessage(R.string.recommend_selfupgrade_close_dialog_content)
                        .withButtons(R.string.recommend_selfupgrade_close_leftbtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                StatisticReporter.reportEvent("main_selfupdate_close");
                                EventBus.getDefault().post(new SelfUpdateEvent(0));
                            }
                        }, R.string.recommend_selfupgrade_close_rightbtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                holder.downloadView.performClick();
                            }
                        });
                dialog.show();
            }
        });

        // A tap anywhere on the card goes through StabilizedOnClickListener and is forwarded to
        // the download button.
        holder.itemView.setOnClickListener(new StabilizedOnClickListener(new StabilizedOnClickListener.OnClickCallback() {
            @Override
            public void onClick(View v) {
                holder.downloadView.performClick();
            }
        }));
    }

    /**
     * Looks up all child views once, in the constructor. The callback and source are fixed when
     * the holder is created from the binder's host and source. position, versionCode and
     * packageName are overwritten on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Space leftSpace;

        public SimpleDraweeView iconView;

        public ImageView recommendIcon;

        public TextView titleView;

        public DownloadCountLayout countLayout;

        public TextView sizeView;

        public TextView versionChangeView;

        public DownloadSpeedLayout speedLayout;

        public SizeView downloadSizeView;

        public SpeedView speedView;

        public TextView introduceView;

        public DownloadProgressView progressView;

        public DownloadStatusView downloadView;

        public LeftTimeView leftTimeView;

        public ImageView closeView;

        public AdapterHost callback;


        public int position;

        public int source;

        public int versionCode;

        public String packageName;

        public ViewHolder(View itemView, AdapterHost callback, int source) {
            super(itemView);
            this.callback = callback;
            this.source = source;
            leftSpace = (Space) itemView.findViewById(R.id.left_space);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
            recommendIcon = (ImageView) itemView.findViewById(R.id.tv_recommend_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            countLayout = (DownloadCountLayout) itemView.findViewById(R.id.rl_size_download_count);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
            versionChangeView = (TextView) itemView.findViewById(R.id.tv_version_change);
            speedLayout = (DownloadSpeedLayout) itemView.findViewById(R.id.ll_download_size_speed);
            downloadSizeView = (SizeView) itemView.findViewById(R.id.tv_download_size);
            speedView = (SpeedView) itemView.findViewById(R.id.tv_speed);
            introduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            progressView = (DownloadProgressView) itemView.findViewById(R.id.pb_progress);
            downloadView = (DownloadStatusView) itemView.findViewById(R.id.tv_download);
            leftTimeView = (LeftTimeView) itemView.findViewById(R.id.tv_left_time);

            closeView = (ImageView) itemView.findViewById(R.id.iv_close);

        }
    }
}
