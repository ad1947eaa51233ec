package com.melrevik.ui.common.applist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.we.bean.DataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Native feed ads in a sideways row: icon and name of each; a tap is handed to the ad.
 */
public class NewsNativeAdsHorizontalListAdapter extends RecyclerView.Adapter<NewsNativeAdsHorizontalListAdapter.ViewHolder> {

    private final Context context;
    private final List<DataEntity> ads = new ArrayList<>();

    public NewsNativeAdsHorizontalListAdapter(Context context, List<DataEntity> list) {
        this.context = context;
        if (list != null) {
            ads.addAll(list);
        }
    }

    public void setAds(List<DataEntity> list) {
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_native_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataEntity ad = ads.get(position);
        if (!TextUtils.isEmpty(ad.getAppIcon())) {
            holder.icon.setImageURI(UriUtil.parseUriOrNull(ad.getAppIcon()));
        }
        holder.name.setText(!TextUtils.isEmpty(ad.getAppName()) ? ad.getAppName() : ad.getTitle());
        ad.handleShow(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ad.handleClick((Activity) context, v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
