/*
 * Renders one app row in a sub-category app list and wires its download and click behaviour.
 * createViewHolder inflates the row and builds a ViewHolder, which caches every child view and
 * installs the row click listener once. bindViewHolder then fills the title, labels, size,
 * download count and intro line, reports exposure, and tags the download widgets with the app's
 * url. If the download manager already holds a task for that url, the widgets are handed to it;
 * otherwise a static button label is chosen from the install state. The click listener reads
 * position, itemIndex, sourceId and the row tag that bind writes, so it depends on bind having
 * run.
 */
package com.melrevik.ui.home.common;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.DownloadCountFormatter;
import com.app.cache.ImageLoadHelper;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.xlog.AppLogReporter;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.home.HomeTabActivity;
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

public class SubClassifyAppViewBinder<T extends App, AVH extends SubClassifyAppViewBinder.ViewHolder> extends BaseAppListViewBinder<T, AVH>
{

    private static final int NO_LABEL = 0;
    private static final int DEFAULT_LABEL_TYPE = 5;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        // Delegates to the protected inflateViewHolder so a subclass can supply its own holder
        // while keeping this entry point.
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.sub_classify_app_item, parent, false);
        // The holder receives the binder's listConfig and sourceId at creation; bind overwrites
        // sourceId again later.
        return new ViewHolder(view, listConfig, sourceId);
    }

    @Override
    protected void bindViewHolder(@NonNull AVH holder, int position, @NonNull T app)
    {
        // Both checks guard the whole body despite the @NonNull annotations; a null app or holder
        // leaves the row untouched.
        boolean empty = app == null || holder == null;
        if (!empty)
        {
            ImageView iconView;
            TextView sizeText;
            TextView downloadCountText;
            TextView introduceText;

            // Exposure goes to exposureLog only when extraInfo has text, and separately to
            // logReporter when one is present, with a 1-based position (row 0 is reported as 1).
            if (!TextUtils.isEmpty(app.extraInfo)) exposureLog.report(app.extraInfo, this);
            if (logReporter != null) logReporter.reportExposure(app, sourceId, position + 1);

            // Rewritten on every bind so the click handler, which reads ViewHolder.this.sourceId,
            // uses the binder's current value rather than the one captured when the holder was
            // created.
            holder.sourceId = sourceId;

            //icon
            iconView = holder.iconView;
            ImageLoadHelper.loadImage(context, iconView, app.icon, app.gifLogo);
            // Shows or hides the recommendation badge from recomIco; see setLabelImage for which
            // values show an image.
            setLabelImage(app.recomIco, holder.recommendIcon);

            //title
            holder.titleText.setText(app.title);
            // Visibility is set in both branches because holders are recycled; without the GONE
            // branch, a label from a previously bound app would remain on screen.
            if (!TextUtils.isEmpty(app.sLabel))
            {
                holder.labelText.setText(app.sLabel);
                holder.labelText.setVisibility(View.VISIBLE);
            } else
                holder.labelText.setVisibility(View.GONE);
            if (app.giftTotal > 0)
            {
                holder.giftLabelText.setVisibility(View.VISIBLE);
            } else
            {
                holder.giftLabelText.setVisibility(View.GONE);
            }
            // Re-measures the title after the label and gift views may have switched between
            // VISIBLE and GONE, since both can change the space left for it.
            holder.titleText.requestLayout();

            //size
            sizeText = holder.sizeText;
            sizeText.setText(app.fileLength);

            //下载量
            downloadCountText = holder.downloadCountText;
            // The formatter receives type_id as well as the raw download total.
            String string = DownloadCountFormatter.format(app.totalDowns, app.type_id);
            downloadCountText.setText(string);

            // Caps the model's mark at 10: "12.5" is parsed as 12.5 and rewritten to "10.0", while
            // "9.1" is left as is. A null or non-numeric mark throws, and the exception is caught
            // and printed, so mark stays unchanged. This writes to the App object itself, not to
            // any view.
            try
            {
                if (Double.parseDouble(app.mark) > 10)
                {
                    app.mark = "10.0";
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //一句话简介
            introduceText = holder.introduceText;
            // Priority order for the intro line: an activity title with actType 1 wins, in red
            // with the event icon; otherwise the line is hidden when oneword is empty; otherwise
            // oneword is shown.
            if (!TextUtils.isEmpty(app.actTitle) && app.actType == 1)
            {
                introduceText.setText(app.actTitle);
                introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_red));
                introduceText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.event_icon), null, null, null);
                // The 5dp gap separates the event icon from the text; the oneword branch resets it
                // to 0.
                introduceText.setCompoundDrawablePadding(AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 5.0F));
                introduceText.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(app.oneword))
            {
                introduceText.setVisibility(View.GONE);
            } else
            {
                introduceText.setText(app.oneword);
                // A seoKeyColor of 0 selects gray; every other value, including negatives, selects
                // red.
                if (app.seoKeyColor == 0)
                {
                    introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.gray40));
                } else
                {
                    introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_red));
                }
                // Clears the event icon and its padding, which a recycled holder may still carry
                // from an earlier activity-title bind.
                introduceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                introduceText.setCompoundDrawablePadding(AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 0.0F));
                introduceText.setVisibility(View.VISIBLE);
            }


            String packageName = app.packageName;

            holder.position = position;
            // position and itemIndex receive the same value here; the click listener builds event
            // ids from itemIndex and reports clicks with position, each plus 1.
            holder.itemIndex = position;
            holder.versionCode = app.versionCode;
            holder.packageName = packageName;

            //Download
            holder.downloadStatusView.setTag(R.id.download_item, app);
            holder.downloadStatusView.setTag(R.id.download_position, position);
            holder.downloadStatusView.setTag(R.id.download_url, app.url);
            holder.progressView.setTag(R.id.download_url, app.url);
            holder.leftTimeView.setTag(R.id.download_url, app.url);
            holder.downloadCountLayout.setTag(R.id.download_url, app.url);
            holder.downloadSpeedLayout.setTag(R.id.download_url, app.url);
            holder.downloadSizeView.setTag(R.id.download_url, app.url);
            holder.speedView.setTag(R.id.download_url, app.url);
            holder.downloadStatusView.setTag(R.id.download_source, sourceId);

            // The callback captures this holder and this app; a later bind replaces it with a new
            // callback built for the new app.
            holder.downloadStatusView.setTag(R.id.download_result_click, new DownloadCallback()
            {
                @Override
                public void clickCallback(View view, int position, String status)
                {
                    // Click events are reported only when the status text equals the literal "下载";
                    // any other status sends nothing. Each configured id is sent with the 1-based
                    // position appended, so a configured id with position 2 is sent with 3
                    // appended. Each id is checked on its own, so either, both or neither may
                    // fire.
                    if (!TextUtils.isEmpty(status) && "下载".equals(status))
                    {
                        // 第一种事件id
                        if (listConfig != null)
                        {
                            if (!TextUtils.isEmpty(listConfig.downloadEventId))
                            {
                                StatisticReporter.reportEvent(listConfig.downloadEventId + (position + 1));
                            }
                        }
                        // 第二种事件id
                        if (listConfig != null)
                        {
                            if (!TextUtils.isEmpty(listConfig.downloadEventAltId))
                            {
                                StatisticReporter.reportEvent(listConfig.downloadEventAltId + (position + 1));
                            }
                        }

                    }
                }

                @Override
                public void downloadCallback()
                {
                    // The icon animation runs only when the binder's context is a HomeTabActivity;
                    // in any other host the download proceeds without it.
                    if (context instanceof HomeTabActivity)
                    {
                        ((HomeTabActivity) context).animateAppIconToDownload(holder.iconView, app.icon);
                    }
                }

            });
            ViewTagger.setKeyedTag(holder.downloadStatusView, R.id.hold_activty, context);
            // soft_game_type is tagged only when a listConfig exists; otherwise the tag keeps
            // whatever value it already held.
            if (listConfig != null)
                holder.downloadStatusView.setTag(R.id.soft_game_type, listConfig.softGameType);
            downloadManager.bindClickListener(holder.downloadStatusView);
            if (listConfig != null) downloadManager.setPosition(position);
            // The un-keyed tag holds the App that the row click listener reads back; the keyed
            // tags on the next two lines are stored separately and do not replace it.
            holder.itemView.setTag(app);
            holder.itemView.setTag(R.id.download_position, position);
            holder.itemView.setTag(R.id.download_item, app);
            // Tasks are looked up by url, so an existing download takes over the progress, status,
            // count, speed, size and time widgets and the activity. The signature warning is
            // hidden in that case.
            DownloadTask task = downloadManager.getTask(app.url);
            if (task != null)
            {
                task.bindViews(holder.progressView, holder.downloadStatusView, holder.downloadCountLayout, holder.downloadSpeedLayout, holder.downloadSizeView, holder.speedView, holder.leftTimeView);
                task.bindActivity(context);
                holder.signatureText.setVisibility(View.GONE);
            } else
            {
                // With no task, the label is chosen in order: installed → update, else downloading
                // per the app manager → download_start, else the plain download label.
                if (appInstallManager.getAppManager().isInstalled(app.packageName))
                {
                    holder.downloadStatusView.setText(R.string.update);
                    //区分是否签名不匹配
                    InstalledApp installedApp = appInstallManager.getInstalledApp(app.packageName);
                    // The mismatch warning shows only if the app has a certMd5, the installed
                    // record exists, and none of its signatures contains that value. An empty
                    // certMd5 or a missing record hides it.
                    if (!TextUtils.isEmpty(app.certMd5) && installedApp != null && !installedApp.signatures.contains(app.certMd5))
                    {
                        holder.signatureText.setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.signatureText.setVisibility(View.GONE);
                    }
                } else if (appInstallManager.getAppManager().isDownloading(app.packageName))
                {
                    holder.downloadStatusView.setText(R.string.download_start);
                    holder.signatureText.setVisibility(View.GONE);
                } else
                {
                    holder.downloadStatusView.setText(R.string.appstore_download);
                    holder.signatureText.setVisibility(View.GONE);
                }
                // These resets undo state a recycled holder may still have from a task-bound row:
                // progress hidden, count layout shown, speed layout hidden, no drawables, button
                // enabled.
                holder.downloadStatusView.setStyle(101);
                holder.downloadStatusView.setEnabled(true);
                holder.downloadStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.progressView.setVisibility(View.GONE);
                holder.downloadCountLayout.setVisibility(View.VISIBLE);
                holder.downloadSpeedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置特殊标签
     */
    private void setLabelImage(int recomIco, final ImageView iv)
    {
        // Returns without changes when EmptyChecker reports the view as empty.
        if (EmptyChecker.isEmpty(iv)) return;
        // Only values 1, 2, 4, 5 and 6 show a badge, each with its own drawable. Any other value,
        // including 0 and 3, hides the view, so a recycled row never keeps a stale badge.
        switch (recomIco)
        {
            case 1:
                iv.setImageResource(R.drawable.list_label_xp);
                iv.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv.setImageResource(R.drawable.list_label_sf);
                iv.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv.setImageResource(R.drawable.list_label_jp);
                iv.setVisibility(View.VISIBLE);
                break;
            case 5:
                iv.setImageResource(R.drawable.list_label_rm);
                iv.setVisibility(View.VISIBLE);
                break;
            case 6:
                iv.setImageResource(R.drawable.list_label_rs);
                iv.setVisibility(View.VISIBLE);
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Caches the row's child views and holds per-bind state that the click listener reads;
     * bindViewHolder assigns position, itemIndex, sourceId, packageName and versionCode.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ListConfig listConfig;
        public int sourceId;
        public int position;
        public int itemIndex;
        public String packageName;
        public int versionCode;

        public Space leftSpace;
        public TextView rankText;
        public TextView rankChangeText;
        public ImageView iconView;
        public ImageView recommendIcon;
        public TextView titleText;
        public TextView labelText;
        public TextView giftLabelText;
        public TextView signatureText;
        public DownloadCountLayout downloadCountLayout;

        public TextView sizeText;
        public TextView downloadCountText;
        public DownloadSpeedLayout downloadSpeedLayout;
        public SizeView downloadSizeView;
        public SpeedView speedView;
        public TextView introduceText;
        public DownloadProgressView progressView;
        public DownloadStatusView downloadStatusView;
        public LeftTimeView leftTimeView;
        /**
         * Created only when the config has statEnabled set; it stays null otherwise and click
         * reporting is skipped.
         */
        private AppLogReporter statLogger;

        public ViewHolder(View itemView, ListConfig config, int sourceId)
        {
            super(itemView);
            this.listConfig = config;
            this.sourceId = sourceId;
            leftSpace = (Space) itemView.findViewById(R.id.left_space);
            rankText = (TextView) itemView.findViewById(R.id.tv_app_rank);
            rankChangeText = (TextView) itemView.findViewById(R.id.tv_rank_change);
            iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            recommendIcon = (ImageView) itemView.findViewById(R.id.tv_recommend_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            giftLabelText = (TextView) itemView.findViewById(R.id.tv_gift_label);

            signatureText = (TextView) itemView.findViewById(R.id.tv_signature);
            downloadCountLayout = (DownloadCountLayout) itemView.findViewById(R.id.rl_size_download_count);

            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            downloadCountText = (TextView) itemView.findViewById(R.id.tv_download_count);
            downloadSpeedLayout = (DownloadSpeedLayout) itemView.findViewById(R.id.ll_download_size_speed);
            downloadSizeView = (SizeView) itemView.findViewById(R.id.tv_download_size);
            speedView = (SpeedView) itemView.findViewById(R.id.tv_speed);

            introduceText = (TextView) itemView.findViewById(R.id.tv_introduce);
            progressView = (DownloadProgressView) itemView.findViewById(R.id.pb_progress);
            downloadStatusView = (DownloadStatusView) itemView.findViewById(R.id.tv_download);
            leftTimeView = (LeftTimeView) itemView.findViewById(R.id.tv_left_time);

            // The listener is installed once per holder, not per bind, so it must read the current
            // app from the itemView tag instead of capturing it.
            if (config != null && config.statEnabled) statLogger = new AppLogReporter();
            itemView.setOnClickListener(new StabilizedOnClickListener(new StabilizedOnClickListener.OnClickCallback()
            {
                @Override
                public void onClick(View view)
                {
                    // Both click ids and both detail ids use itemIndex plus 1. The detail ids stay
                    // empty strings when not configured and are passed along as empty.
                    if (listConfig != null && !TextUtils.isEmpty(listConfig.clickEventId))
                    {
                        StatisticReporter.reportEvent(listConfig.clickEventId + (itemIndex + 1));
                    }
                    if (listConfig != null && !TextUtils.isEmpty(listConfig.clickEventAltId))
                    {
                        StatisticReporter.reportEvent(listConfig.clickEventAltId + (itemIndex + 1));
                    }
                    /** 统计方法进入详情 */
                    String detailEventId = "";
                    String detailEventAltId = "";
                    if (listConfig != null && !TextUtils.isEmpty(listConfig.detailEventId))
                    {
                        detailEventId = listConfig.detailEventId + (itemIndex + 1);
                    }
                    if (listConfig != null && !TextUtils.isEmpty(listConfig.detailEventAltId))
                    {
                        detailEventAltId = listConfig.detailEventAltId + (itemIndex + 1);
                    }
                    Object tag = itemView.getTag();
                    // Before any bind has set an App tag, the click stops here, after the click
                    // events above have already been reported.
                    if (!(tag instanceof App)) return;
                    App app = (App) tag;
                    // Uses the holder's sourceId as last set by bind, with a 1-based position.
                    if (statLogger != null) statLogger.reportClick(app, ViewHolder.this.sourceId, position + 1);
                    DetailLauncher.openDetail(app, ViewHolder.this.sourceId, detailEventId, detailEventAltId);
                }
            }));
        }

    }
}
