package com.melrevik.ui.search.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeLayout;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.download.DownloadStatusView;

/**
 * One app row of the search results (layout special_item).
 */
public class AppItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public TextView titleView;
    public TextView descView;
    public TextView couponDescView;
    public View tagView;
    public View extraView;
    public DownloadStatusView downloadView;
    /** 首个结果的截图条, 用到时才展开 */
    public ViewStub stubView;
    public GuessYouLikeLayout guessYouLikeView;

    public AppItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_coupon_title);
        descView = (TextView) itemView.findViewById(R.id.tv_app_desc);
        couponDescView = (TextView) itemView.findViewById(R.id.tv_coupon_desc);
        tagView = itemView.findViewById(R.id.tv_app_tag);
        extraView = itemView.findViewById(R.id.tv_app_extra);
        downloadView = (DownloadStatusView) itemView.findViewById(R.id.tv_download);
        stubView = (ViewStub) itemView.findViewById(R.id.stub_app_images);
        guessYouLikeView = (GuessYouLikeLayout) itemView.findViewById(R.id.fl_guess_you_like);
    }
}
