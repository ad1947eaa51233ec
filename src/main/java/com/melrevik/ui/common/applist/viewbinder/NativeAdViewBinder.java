/*
 * Shows a horizontal strip of native ads from the shared FeedAdCache in place of a topic's app
 * list, using the parent binder's holder. Each bind reads the cache again, hides the whole row
 * when there are too few ads, and otherwise fills or refreshes the strip's adapter and records an
 * exposure event.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.ui.FeedAdCache;
import com.melrevik.ui.common.applist.adapter.NewsNativeAdsHorizontalListAdapter;
import com.we.bean.DataEntity;

import java.util.ArrayList;

/**
 * News native ad viewBinder
 *
 */
public class NativeAdViewBinder extends HorizontalAppListViewBinder {

    /**
     * Fewer cached ads than this hides the row: with 4 ads it is hidden, with 5 it is shown.
     */
    public static final int MIN_AD_COUNT = 5;

    @Override
    protected int getLayoutRes() {
        return R.layout.list_nativead_horizontal_applist;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull TopicItem item) {
        if (holder == null || item == null || holder.itemView == null)
            return;

        final ArrayList<DataEntity> nativeAds = FeedAdCache.getInstance().getAds();

        // Both the item and the iv_news_ad view are hidden here because holders are recycled, and
        // an earlier bind may have left them visible.
        if (nativeAds == null || nativeAds.size() < MIN_AD_COUNT) {
            holder.setItemVisible(false);
            holder.itemView.findViewById(R.id.iv_news_ad).setVisibility(View.GONE);
            return;
        }

        holder.setItemVisible(true);

        holder.titleView.setText(item.title);
        holder.itemView.findViewById(R.id.iv_news_ad).setVisibility(View.VISIBLE);
        final ImageView showAllView = (ImageView) holder.itemView.findViewById(R.id.iv_show_all);
        showAllView.setVisibility(View.GONE);

        // The adapter is built once per holder. Later binds reuse it and only swap in the current
        // ad list. An adapter of any other type is left untouched.
        final RecyclerView.Adapter<?> adapter = holder.recyclerView.getAdapter();
        if (adapter == null) {
            final NewsNativeAdsHorizontalListAdapter nativeAdsHorizontalListAdapter =
                    new NewsNativeAdsHorizontalListAdapter(
                            context, nativeAds);
            holder.recyclerView.setAdapter(nativeAdsHorizontalListAdapter);
        } else if (adapter instanceof NewsNativeAdsHorizontalListAdapter) {
            ((NewsNativeAdsHorizontalListAdapter) adapter).setAds(nativeAds);
        }

        exposureLog.trackExposure("main_business_nativead_show", this);
    }
}
