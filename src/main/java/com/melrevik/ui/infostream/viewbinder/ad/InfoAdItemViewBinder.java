package com.melrevik.ui.infostream.viewbinder.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.InfoStreamBinder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.infostream.fragment.InfoStreamListFragment;
import com.melrevik.ui.infostream.model.AdModel;
import com.melrevik.ui.infostream.viewbinder.BaseViewBinder;
import com.melrevik.util.NetworkUtils2;

/**
 * Base of the binders of the app's own ads in the news list (one layout per ad style): title,
 * text, pictures and, for download ads, the button text. Showing reports to the ad show listener;
 * a tap opens the ad's page (detail page, web page, or the app to download).
 */
public abstract class InfoAdItemViewBinder extends BaseViewBinder<AdModel, InfoAdItemViewBinder.ViewHolder> {
    private InfoStreamListFragment.AdShowListener adShowListener;

    protected abstract int getLayoutId();

    public void setAdShowListener(InfoStreamListFragment.AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull final AdModel item) {
        holder.titleView.setText(item.adTitle);
        if (holder.contentView != null) {
            holder.contentView.setText(item.adContent);
        }
        if (holder.buttonView != null) {
            holder.buttonView.setText(TextUtils.isEmpty(item.dlContent) ? "立即下载" : item.dlContent);
        }
        InfoStreamBinder.bindImageUrls(holder.imageViews, item.adImage);
        if (adShowListener != null) {
            adShowListener.onAdShow(item.id);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(channelConfig.adClickPrefix)) {
                    StatisticReporter.reportEvent(channelConfig.adClickPrefix + item.id);
                }
                open(item);
            }
        });
    }

    private void open(AdModel item) {
        IntentWrapper wrapper = item.map();
        Intent intent = wrapper != null ? wrapper.getIntent() : null;
        if (intent != null) {
            try {
                if (activity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // fall through to the ad's own link
            }
        }
        if (item.adType == AdModel.TYPE_AD_DOWNLOAD && item.softInfo != null) {
            DetailLauncher.openDetail(item.softInfo, item.softInfo.sourceFrom, item.detailDownloadEvent, "");
        } else if (!TextUtils.isEmpty(item.url)) {
            NetworkUtils2.openLink(item.url);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;
        final TextView buttonView;
        final SimpleDraweeView[] imageViews;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ad_title);
            contentView = (TextView) itemView.findViewById(R.id.ad_content);
            buttonView = (TextView) itemView.findViewById(R.id.ad_button);
            imageViews = new SimpleDraweeView[]{
                    (SimpleDraweeView) itemView.findViewById(R.id.ad_image1),
                    (SimpleDraweeView) itemView.findViewById(R.id.ad_image2),
                    (SimpleDraweeView) itemView.findViewById(R.id.ad_image3)};
        }
    }
}
