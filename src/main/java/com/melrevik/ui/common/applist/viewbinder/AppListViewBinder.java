/*
 * Fills an app list row from an App model: rank and rank change, icon, badges, size and download
 * count or online time, a one-line intro, the download button state and an optional guess-you-like
 * panel. A position shifted by positionOffset (used only when listConfig is set) drives the rank
 * text, the download tags and the click statistics. The download button gets keyed tags and a
 * DownloadCallback. If downloadHelper has a task for the URL, that task drives the download
 * widgets; otherwise the button text comes from appStatusHelper. The ViewHolder's click listener
 * reads the App and the positions stored during bind, then opens the detail page.
 */
package com.melrevik.ui.common.applist.viewbinder;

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
import com.melrevik.os.download.interfaces.DownloadBtnClickCallBack;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.xlog.AppLogReporter;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeLayout;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.home.common.AdapterHost;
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
import com.melrevik.util.log.ExposureLogger;

public class AppListViewBinder<T extends App, AVH extends AppListViewBinder.ViewHolder>

        extends BaseAppListViewBinder<T, AVH> {

    private static final int MAX_RANK_INDEX = 5;
    /**
     * positionOffset starts at zero, so by default the shifted position equals the adapter
     * position.
     */
    private static final int DEFAULT_OFFSET = 0;
    /**
     * Indexed by the raw adapter position for the first three rows only, which matches the
     * position >= 3 check in bind. For example, position 1 picks color_orange.
     */
    private static final int[] RANK_COLORS = {R.color.color_red, R.color.color_orange, R.color.color_rank};

    /**
     * Told about each app row bound (source index and 1-based position); not set by default.
     */
    public interface OnItemBoundListener {
        void onItemBound(App app, int sourceType, int position);
    }

    /**
     * Called near the start of every bind, before any listConfig check, with the raw position plus
     * one and no offset.
     */
    protected OnItemBoundListener itemListener;

    /**
     * Receives the raw adapter position, not the offset one, when the download button reports the
     * download text.
     */
    private DownloadBtnClickCallBack downloadClickCallback;
    /**
     * When true, the count field shows onlineTime if it is non-empty, and the field is coloured
     * orange instead of dark gray.
     */
    private boolean showOnlineTime = false;
    /**
     * Added to the adapter position only when listConfig is non-null; without a config the offset
     * is ignored.
     */
    private int positionOffset = DEFAULT_OFFSET;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to createViewHolder, which is protected and can be overridden to build a
        // different holder.
        return createViewHolder(inflater, parent);
    }

    public void setShowOnlineTime(boolean showOnlineTime) {
        this.showOnlineTime = showOnlineTime;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.special_item, parent, false);
        // listConfig and sourceType are handed to the holder at creation, and its click listener
        // uses these values.
        return new ViewHolder(itemView, listConfig, sourceType);
    }

    @Override
    protected void onBindViewHolder(@NonNull AVH holder, final int position, @NonNull final T source) {
        // A null model or holder leaves the row as it was last bound.
        if (source == null || holder == null) {
            return;
        }

        // Exposure is logged through the base binder's logger only when the model carries
        // extraInfo.
        if (!TextUtils.isEmpty(source.extraInfo)) {
            exposureLog.report(source.extraInfo, this);
        }
        if (itemListener != null) {
            itemListener.onItemBound(source, sourceType, position + 1);
        }

        // Final so the download callback below can use it. Example: position 2 with offset 10
        // gives 12, and the rank text then shows 13.
        final int modifyPos;

        if (listConfig != null) {

            modifyPos = position + positionOffset;

            // Only lists of the recommend type log an exposure with sid, sourceFrom and package
            // name.
            if ("type_recommend".equals(listConfig.type)) {
                ExposureLogger.getInstance().logExposure(source.sid, source.sourceFrom,
                        source.packageName, sourceType);
            }

            if (listConfig.showRankChange) {
                bindRankChange(holder.rankChangeText, source.deltaRank);
            }

            // Showing the rank hides the left spacer, so the rank number takes that space.
            if (listConfig.showRank) {
                holder.rankText.setText(String.valueOf(modifyPos + 1));
                holder.rankText.setVisibility(View.VISIBLE);
                holder.leftSpace.setVisibility(View.GONE);
                // The colour uses the raw position, not the offset one. With offset 10, position 0
                // still gets red while the text shows 11. Rows from index 3 on, and every row of
                // the az_bsph type, use gray40, which keeps RANK_COLORS within its three entries.
                if ("az_bsph".equals(listConfig.type) || position >= 3)  {
                    holder.rankText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.gray40));
                } else {
                    holder.rankText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), RANK_COLORS[position]));
                }
            }
        } else {
            modifyPos = position;
        }

        // The gif logo is passed together with the static icon.
        ImageLoadHelper.loadImage(activity, holder.appIcon, source.icon, source.gifLogo);

        setLabelByType(source.recomIco, holder.recommendIcon);

        holder.titleText.setText(source.title);
        // Both badge views are shown or hidden on every bind, so a recycled row never keeps a
        // badge from its earlier item.
        if (!TextUtils.isEmpty(source.sLabel)) {
            holder.labelText.setText(source.sLabel);
            holder.labelText.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setVisibility(View.GONE);
        }

        // The gift badge depends only on giftTotal being positive. Zero or a negative count hides
        // it.
        if (source.giftTotal > 0) {
            holder.giftLabelText.setVisibility(View.VISIBLE);
        } else {
            holder.giftLabelText.setVisibility(View.GONE);
        }

        // Asks for a new layout pass on the title after its text and the neighbouring badges'
        // visibility have changed.
        holder.titleText.requestLayout();

        holder.sizeText.setText(source.fileLength);

        // Without showOnlineTime, the count comes from DownloadCountFormatter on totalDowns and
        // type_id. With it, onlineTime is preferred and the formatter is the fallback. Either way
        // the colour is set every time, so a recycled row does not keep the other mode's colour.
        if (!showOnlineTime) {
            holder.downloadCountText.setText(DownloadCountFormatter.format(source.totalDowns, source.type_id));
            holder.downloadCountText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_dark_gray));
        } else {
            if (!TextUtils.isEmpty(source.onlineTime)) {
                holder.downloadCountText.setText(source.onlineTime);
            } else {
                holder.downloadCountText.setText(DownloadCountFormatter.format(source.totalDowns, source.type_id));
            }

            holder.downloadCountText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.orange));
        }


        // Caps the score by rewriting the model's own mark field, so the capped value stays on
        // this App object after bind. For example, "12.5" becomes "10.0" and "9.8" is left alone.
        // A null or non-numeric mark throws, is caught and printed, and stays unchanged.
        try {
            final double markVal = Double.parseDouble(source.mark);
            if (markVal > 10) {
                source.mark = "10.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An activity title with actType 1 takes priority and is shown in red with the event icon
        // and 5dp padding. Otherwise oneword is shown in gray40, or in red when seoKeyColor is
        // non-zero, and the view is hidden when oneword is empty.
        if (!TextUtils.isEmpty(source.actTitle) && source.actType == 1) {
            holder.introduceText.setText(source.actTitle);
            holder.introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_red));
            holder.introduceText.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.event_icon), null, null, null);
            holder.introduceText.setCompoundDrawablePadding(AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 5));
            holder.introduceText.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(source.oneword)) {
                holder.introduceText.setVisibility(View.GONE);
            } else {
                holder.introduceText.setText(source.oneword);
                if (source.seoKeyColor == 0) {
                    holder.introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.gray40));
                } else {
                    holder.introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_red));
                }
                // Clearing the icon and padding matters because a recycled row may still carry the
                // event icon from an earlier activity item.
                holder.introduceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.introduceText.setCompoundDrawablePadding(AppUtil.dpToPx(ActivityLifecycleManager.getContext(), 0));
                holder.introduceText.setVisibility(View.VISIBLE);
            }
        }
        final String packageName = source.packageName;

        // The click listener reads these holder fields: listPosition for the click log and
        // globalPosition for the statistic suffixes.
        holder.listPosition = position;
        holder.globalPosition = modifyPos;
        holder.versionCode = source.versionCode;
        holder.packageName = packageName;

        // The status view carries the App, the offset position, the URL, the source type and the
        // click callback as keyed tags. Each progress, size, speed and time widget is tagged with
        // the same URL.
        holder.downloadStatusView.setTag(R.id.download_item, source);
        holder.downloadStatusView.setTag(R.id.download_position, modifyPos);
        holder.downloadStatusView.setTag(R.id.download_url, source.url);
        holder.progressView.setTag(R.id.download_url, source.url);
        holder.leftTimeView.setTag(R.id.download_url, source.url);
        holder.sizeDownloadCountLayout.setTag(R.id.download_url, source.url);
        holder.downloadSpeedLayout.setTag(R.id.download_url, source.url);
        holder.downloadSizeView.setTag(R.id.download_url,source.url);
        holder.speedView.setTag(R.id.download_url,source.url);
        holder.downloadStatusView.setTag(R.id.download_source, sourceType);
        // The statistic events and downloadClickCallback fire only when the reported text equals
        // the download label. With a statisticKey of K and by equal to 0, the event name is K1.
        holder.downloadStatusView.setTag(R.id.download_result_click, new DownloadCallback() {
            @Override
            public void clickCallback(View v, int by, String text) {
                if (!TextUtils.isEmpty(text) && "下载".equals(text)) {
                    if (listConfig != null && !TextUtils.isEmpty(listConfig.statisticKey)) {
                        StatisticReporter.reportEvent(listConfig.statisticKey + (by + 1));  // 统计下载点击数
                    }
                    if (listConfig != null && !TextUtils.isEmpty(listConfig.statisticKeyAlt)) {
                        StatisticReporter.reportEvent(listConfig.statisticKeyAlt + (by + 1));
                    }
                    // Gets the raw position captured by this bind, not modifyPos.
                    if (downloadClickCallback != null)
                        downloadClickCallback.onClick(position);
                }
            }

            @Override
            public void downloadCallback() {
                // The fly-to-download animation runs only when the hosting activity is
                // HomeTabActivity.
                if (activity instanceof HomeTabActivity) {
                    ((HomeTabActivity) activity).animateAppIconToDownload(holder.appIcon, source.icon);
                }
            }

        });
        ViewTagger.setKeyedTag(holder.downloadStatusView, R.id.hold_activty, activity);
        if (listConfig != null) {
            // The list type is tagged only when a config exists, so a holder without a config
            // keeps whatever type tag it already had.
            holder.downloadStatusView.setTag(R.id.soft_game_type, listConfig.type);
        }

        // setPosition receives the offset position and is skipped when there is no config.
        downloadHelper.bindClickListener(holder.downloadStatusView);
        if (listConfig != null)
            downloadHelper.setPosition(modifyPos);

        // The tag without a key is the one the holder's click listener reads with getTag(). The
        // keyed tags are separate slots on the same view.
        holder.itemView.setTag(source);
        holder.itemView.setTag(R.id.download_position, modifyPos);
        holder.itemView.setTag(R.id.download_item, source);

        // A download task found by URL takes over the progress, status, size, speed and time
        // views, and the signature warning is hidden.
        DownloadTask task = downloadHelper.getTask(source.url);

        if (task != null) {
            task.bindViews(holder.progressView, holder.downloadStatusView, holder.sizeDownloadCountLayout, holder.downloadSpeedLayout
                    ,holder.downloadSizeView,holder.speedView,holder.leftTimeView);
            task.bindActivity(activity);
            holder.signatureText.setVisibility(View.GONE);
        } else {

            // The checks run in order: an available update, then downloading, then plain download.
            // The signature warning shows only when there is an update, certMd5 is non-empty, the
            // installed app is found and its signatures do not contain certMd5.
            if (appStatusHelper.getAppManager().hasUpdate(source.packageName)) {
                holder.downloadStatusView.setText(R.string.update);
                InstalledApp installedApp = appStatusHelper.getInstalledApp(source.packageName);
                if (!TextUtils.isEmpty(source.certMd5) && installedApp != null) {
                    if (!installedApp.signatures.contains(source.certMd5))
                        holder.signatureText.setVisibility(View.VISIBLE);
                    else
                        holder.signatureText.setVisibility(View.GONE);
                } else {
                    holder.signatureText.setVisibility(View.GONE);
                }
            } else if (appStatusHelper.getAppManager().isDownloading(source.packageName)) {
                holder.downloadStatusView.setText(R.string.download_start);
                holder.signatureText.setVisibility(View.GONE);
            } else {
                holder.downloadStatusView.setText(R.string.appstore_download);
                holder.signatureText.setVisibility(View.GONE);
            }
            // Resets the style, enabled state and icon, which a recycled row may have had from a
            // bound task.
            holder.downloadStatusView.setStyle(101);
            holder.downloadStatusView.setEnabled(true);
            holder.downloadStatusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // With no task, the progress and speed views are hidden and the size and count layout
            // is shown.
            holder.progressView.setVisibility(View.GONE);
            holder.sizeDownloadCountLayout.setVisibility(View.VISIBLE);
            holder.downloadSpeedLayout.setVisibility(View.GONE);
        }

        // The panel's page is reset to 1 on every bind. Statuses 2 to 5 leave the panel visible
        // and return. Status 1 calls hide() and then breaks, so it falls through to GONE like any
        // other value.
        if (holder.guessYouLikeLayout != null) {
            holder.guessYouLikeLayout.setPage(1);
            switch (source.guessYouLikeStatus) {
                case 1:
                    holder.guessYouLikeLayout.setVisibility(View.VISIBLE);
                    holder.guessYouLikeLayout.hide();
                    break;
                case 2:
                    holder.guessYouLikeLayout.setVisibility(View.VISIBLE);
                    holder.guessYouLikeLayout.showLoading();
                    return;
                case 3:
                    holder.guessYouLikeLayout.setVisibility(View.VISIBLE);
                    holder.guessYouLikeLayout.showImmediately(source, this, activity);
                    return;
                case 4:
                    holder.guessYouLikeLayout.setVisibility(View.VISIBLE);
                    holder.guessYouLikeLayout.showAnimated(source, this, activity);
                    return;
                case 5:
                    holder.guessYouLikeLayout.setVisibility(View.VISIBLE);
                    holder.guessYouLikeLayout.showLoadError(source);
                    return;
                default:
                    break;
            }
            holder.guessYouLikeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 1, 2, 4, 5 and 6 each map to one label drawable and show the view. Any other code
     * hides it. It returns early when EmptyChecker treats the view as empty.
     */
    public static void setLabelByType(int iconType, ImageView iconView) {
        if (EmptyChecker.isEmpty(iconView))
            return;
        switch (iconType) {
            case 1:
                iconView.setImageResource(R.drawable.list_label_xp);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 2:
                iconView.setImageResource(R.drawable.list_label_sf);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 5:
                iconView.setImageResource(R.drawable.list_label_rm);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 4:
                iconView.setImageResource(R.drawable.list_label_jp);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 6:
                iconView.setImageResource(R.drawable.list_label_rs);
                iconView.setVisibility(View.VISIBLE);
                break;
            default:
                iconView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Example: 3 gives "3" plus the suffix with the up arrow and up colour, and -2 gives "2" plus
     * the suffix with the down arrow. 9999 shows "new" with no icon. 0 sets the equal icon but
     * leaves the text empty, so the view ends up hidden.
     */
    private void bindRankChange(TextView changeView, int rankChange) {
        if (changeView == null) {
            return;
        }

        String rankChangeStr = Math.abs(rankChange) + "名";

        if (rankChange == 9999) {
            rankChangeStr = "new";
            changeView.setCompoundDrawables(null, null, null, null);
            changeView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.ranking_up_color));
        } else if (rankChange == 0) {
            rankChangeStr = "";
            changeView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.rank_equal), null, null, null);
        } else if (rankChange > 0) {
            changeView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.ranking_up_color));
            changeView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.rank_arrow_up), null, null, null);
        } else {
            changeView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.ranking_down_color));
            changeView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.rank_arrow_down), null, null, null);
        }

        if (TextUtils.isEmpty(rankChangeStr)) {
            changeView.setVisibility(View.GONE);
        } else {
            changeView.setText(rankChangeStr);
            changeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the binder so calls can be chained.
     */
    public AppListViewBinder setDownloadClickCallback(DownloadBtnClickCallBack mDownloadClickCallback) {
        this.downloadClickCallback = mDownloadClickCallback;
        return this;
    }

    /**
     * Takes effect on the next bind and only while listConfig is non-null. With 20 rows shown
     * before this list, an offset of 20 makes the first row rank 21.
     */
    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    /**
     * Finds every row view once at creation. guessYouLikeLayout can be null, and bind checks for
     * that.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AdapterHost listConfig;
        public int sourceType;
        public Space leftSpace;
        public TextView rankText;
        public TextView rankChangeText;
        public ImageView appIcon;
        public ImageView recommendIcon;
        public TextView titleText;
        public TextView labelText;
        public TextView giftLabelText;
        public TextView signatureText;
        public DownloadCountLayout sizeDownloadCountLayout;
        public TextView sizeText;
        public TextView downloadCountText;
        public DownloadSpeedLayout downloadSpeedLayout;
        public SizeView downloadSizeView;
        public SpeedView speedView;
        public TextView introduceText;
        public DownloadProgressView progressView;
        public DownloadStatusView downloadStatusView;
        public LeftTimeView leftTimeView;
        public GuessYouLikeLayout guessYouLikeLayout;

        /**
         * Written by onBindViewHolder on each bind and read when the row is clicked, so a click
         * always uses the latest bound item.
         */
        public int listPosition;
        public int globalPosition;
        public int versionCode;
        public String packageName;

        /**
         * Created only when the config asks for exposure logging, and null otherwise.
         */
        private AppLogReporter clickLogger;

        public ViewHolder(final View itemView, AdapterHost listConfig, int sourceType) {
            super(itemView);
            this.listConfig = listConfig;
            this.sourceType = sourceType;
            leftSpace = (Space) itemView.findViewById(R.id.left_space);
            rankText = (TextView) itemView.findViewById(R.id.tv_app_rank);
            rankChangeText = (TextView) itemView.findViewById(R.id.tv_rank_change);
            appIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            recommendIcon = (ImageView) itemView.findViewById(R.id.tv_recommend_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            giftLabelText = (TextView) itemView.findViewById(R.id.tv_gift_label);
            signatureText = (TextView) itemView.findViewById(R.id.tv_signature);
            sizeDownloadCountLayout = (DownloadCountLayout) itemView.findViewById(R.id.rl_size_download_count);
            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            downloadCountText = (TextView) itemView.findViewById(R.id.tv_download_count);
            downloadSpeedLayout = (DownloadSpeedLayout) itemView.findViewById(R.id.ll_download_size_speed);
            downloadSizeView = (SizeView) itemView.findViewById(R.id.tv_download_size);
            speedView = (SpeedView) itemView.findViewById(R.id.tv_speed);
            introduceText = (TextView) itemView.findViewById(R.id.tv_introduce);
            progressView = (DownloadProgressView) itemView.findViewById(R.id.pb_progress);
            downloadStatusView = (DownloadStatusView) itemView.findViewById(R.id.tv_download);
            leftTimeView = (LeftTimeView) itemView.findViewById(R.id.tv_left_time);
            guessYouLikeLayout = (GuessYouLikeLayout) itemView.findViewById(R.id.fl_guess_you_like);

            if (this.listConfig != null && this.listConfig.logExposure) {
                clickLogger = new AppLogReporter();
            }

            // Both statistic prefixes get globalPosition + 1 appended, so a prefix P with
            // globalPosition 12 reports P13. The detail page opens only when the row's tag is an
            // App, using whichever of the two prefix strings are set, or empty strings for those
            // that are not.
            itemView.setOnClickListener(new StabilizedOnClickListener(new StabilizedOnClickListener.OnClickCallback() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.listConfig != null && !TextUtils.isEmpty(ViewHolder.this.listConfig.clickEventPrefix)) {
                        StatisticReporter.reportEvent(ViewHolder.this.listConfig.clickEventPrefix + (globalPosition + 1));
                    }
                    if (ViewHolder.this.listConfig != null && !TextUtils.isEmpty(ViewHolder.this.listConfig.clickEventPrefixAlt)) {
                        StatisticReporter.reportEvent(ViewHolder.this.listConfig.clickEventPrefixAlt + (globalPosition + 1));
                    }
                    Object tag = itemView.getTag();
                    if (tag instanceof App) {
                        if (clickLogger != null) {
                            // The click log uses listPosition + 1, which has no offset, unlike the
                            // statistic events.
                            clickLogger.reportClick((App) tag, ViewHolder.this.sourceType, listPosition + 1);
                        }
                        String firstPrefix = (ViewHolder.this.listConfig != null && !TextUtils.isEmpty(ViewHolder.this.listConfig.firstPrefix))
                                ? (ViewHolder.this.listConfig.firstPrefix + (globalPosition + 1)) : "";
                        String secondPrefix = (ViewHolder.this.listConfig != null && !TextUtils.isEmpty(ViewHolder.this.listConfig.secondPrefix))
                                ? (ViewHolder.this.listConfig.secondPrefix + (globalPosition + 1)) : "";
                        DetailLauncher.openDetail((App) tag, ViewHolder.this.sourceType, firstPrefix, secondPrefix);
                    }
                }
            }));
        }
    }
}
