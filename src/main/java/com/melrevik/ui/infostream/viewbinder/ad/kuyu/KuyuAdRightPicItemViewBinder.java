package com.melrevik.ui.infostream.viewbinder.ad.kuyu;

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
import com.melrevik.ui.infostream.fragment.InfoStreamListFragment;
import com.melrevik.ui.infostream.model.KuyuAdEntity;
import com.melrevik.ui.infostream.model.KuyuAdModel;
import com.melrevik.ui.infostream.viewbinder.BaseViewBinder;
import com.melrevik.util.NetworkUtils2;

/**
 * A Kuyu ad with a small picture on the right; a tap opens the ad's page.
 */
public class KuyuAdRightPicItemViewBinder extends BaseViewBinder<KuyuAdModel, KuyuAdRightPicItemViewBinder.ViewHolder> {
    private InfoStreamListFragment.AdShowListener adShowListener;

    public void setAdShowListener(InfoStreamListFragment.AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.infostream_ad_right_pic, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull final KuyuAdModel item) {
        final KuyuAdEntity entity = item.mEntity;
        if (entity == null) {
            // no ad to show: the row is hidden rather than left showing the ad it held before
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.titleView.setText(entity.title);
        if (holder.contentView != null) {
            holder.contentView.setText(entity.desc);
        }
        InfoStreamBinder.bindAdImages(holder.imageViews, entity.imgs);
        if (adShowListener != null) {
            adShowListener.onAdShow(item.id);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(channelConfig.adClickPrefix)) {
                    StatisticReporter.reportEvent(channelConfig.adClickPrefix + item.id);
                }
                NetworkUtils2.openLink(entity.clickUrl);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;
        final SimpleDraweeView[] imageViews;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ad_title);
            contentView = (TextView) itemView.findViewById(R.id.ad_content);
            imageViews = new SimpleDraweeView[]{(SimpleDraweeView) itemView.findViewById(R.id.ad_image1)};
        }
    }
}
