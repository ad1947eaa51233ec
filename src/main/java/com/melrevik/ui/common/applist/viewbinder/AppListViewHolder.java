/*
 * Caches the child views of one app list row so a binder can fill them without repeated lookups.
 * The constructor resolves every widget by id once, and the public int and String fields carry
 * per-row state that other code reads and writes while binding.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.Space;
import com.melrevik.ui.widget.download.DownloadCountLayout;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadSpeedLayout;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.widget.download.LeftTimeView;
import com.melrevik.ui.widget.download.SizeView;
import com.melrevik.ui.widget.download.SpeedView;

/**
 * Row holder for the content area of a RecyclerViewPlus header/footer adapter; all fields are
 * public so binders assign them directly.
 */
public class AppListViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {

    /**
     * Per-row bookkeeping (position, view type, download state, package) is not set here, so it
     * stays at Java defaults, 0 and null, until a binder fills it.
     */
    public int position;
    public int viewType;
    public int downloadState;
    public String packageName;

    public Space leftSpace;
    public TextView rankText;
    public TextView rankChangeText;
    public ImageView appIcon;
    public ImageView recommendIcon;
    public TextView titleText;
    public TextView labelText;
    public TextView giftLabelText;
    public TextView signatureText;
    public DownloadCountLayout downloadCountLayout;
    public TextView sizeText;
    public TextView downloadCountText;
    public DownloadSpeedLayout downloadSpeedLayout;
    public SizeView sizeView;
    public SpeedView speedView;
    public TextView introduceText;
    public DownloadProgressView progressView;
    public DownloadStatusView statusView;
    public LeftTimeView leftTimeView;

    /**
     * findViewById returns null when the inflated layout lacks that id, so a layout variant
     * without, say, the rank text leaves rankText null and users must check before touching it; an
     * id attached to a different widget class makes its cast throw ClassCastException.
     */
    public AppListViewHolder(View view) {
        super(view);
        leftSpace = (Space) view.findViewById(R.id.left_space);
        rankText = (TextView) view.findViewById(R.id.tv_app_rank);
        rankChangeText = (TextView) view.findViewById(R.id.tv_rank_change);
        appIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
        recommendIcon = (ImageView) view.findViewById(R.id.tv_recommend_icon);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        labelText = (TextView) view.findViewById(R.id.tv_label);
        giftLabelText = (TextView) view.findViewById(R.id.tv_gift_label);
        signatureText = (TextView) view.findViewById(R.id.tv_signature);
        downloadCountLayout = (DownloadCountLayout) view.findViewById(R.id.rl_size_download_count);
        sizeText = (TextView) view.findViewById(R.id.tv_size);
        downloadCountText = (TextView) view.findViewById(R.id.tv_download_count);
        downloadSpeedLayout = (DownloadSpeedLayout) view.findViewById(R.id.ll_download_size_speed);
        sizeView = (SizeView) view.findViewById(R.id.tv_download_size);
        speedView = (SpeedView) view.findViewById(R.id.tv_speed);
        introduceText = (TextView) view.findViewById(R.id.tv_introduce);
        progressView = (DownloadProgressView) view.findViewById(R.id.pb_progress);
        statusView = (DownloadStatusView) view.findViewById(R.id.tv_download);
        leftTimeView = (LeftTimeView) view.findViewById(R.id.tv_left_time);
    }

}
