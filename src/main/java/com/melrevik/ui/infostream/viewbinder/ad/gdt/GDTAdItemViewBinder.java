package com.melrevik.ui.infostream.viewbinder.ad.gdt;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.InfoStreamBinder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.infostream.fragment.InfoStreamListFragment;
import com.melrevik.ui.infostream.model.AdModel;
import com.melrevik.ui.infostream.model.GDTAdModel;
import com.melrevik.ui.infostream.viewbinder.BaseViewBinder;

/**
 * Base of the GDT (Tencent) ad binders of the news list (one layout per style): shows the ad
 * slot's title and pictures as the app server described it, and reports its showing.
 */
public abstract class GDTAdItemViewBinder extends BaseViewBinder<GDTAdModel, GDTAdItemViewBinder.ViewHolder> {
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
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull GDTAdModel item) {
        AdModel origin = item.mOriginAdModel;
        if (origin != null) {
            holder.titleView.setText(origin.adTitle);
            InfoStreamBinder.bindImageUrls(holder.imageViews, origin.adImage);
        }
        if (adShowListener != null) {
            adShowListener.onAdShow(item.id);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final SimpleDraweeView[] imageViews;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ad_title);
            imageViews = new SimpleDraweeView[]{
                    (SimpleDraweeView) itemView.findViewById(R.id.ad_image1),
                    (SimpleDraweeView) itemView.findViewById(R.id.ad_image2),
                    (SimpleDraweeView) itemView.findViewById(R.id.ad_image3)};
        }
    }
}
