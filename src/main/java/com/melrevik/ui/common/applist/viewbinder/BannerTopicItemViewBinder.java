/*
 * Shows a topic as a single rounded banner image in a list and opens that topic when tapped.
 * createViewHolder inflates the banner layout and hands the binder's adapterHost and activity to
 * the holder. bindViewHolder loads the image, stores the TopicItem on the holder and logs an
 * exposure. The holder's click listener later reads that stored item to navigate and report a
 * click.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.topic.TopicNavigator;
import com.app.cache.ImageLoadHelper;

public class BannerTopicItemViewBinder extends BaseAppListViewBinder<TopicItem, BannerTopicItemViewBinder.ViewHolder> {
    public final static int VIEW_TYPE_BANNER = 0;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return new ViewHolder(
                inflater.inflate(R.layout.list_topic_item_template_banner, container, false),
                adapterHost, activity);
    }

    @Override
    protected void bindViewHolder(@NonNull BannerTopicItemViewBinder.ViewHolder holder, int position,
                                  @NonNull TopicItem data) {
        // Null arguments, despite the @NonNull annotations, leave the row as it was last bound.
        if (holder == null || data == null) {
            return;
        }

        // Corner radius is 8.0F and bg_default_topic is the fallback drawable; gifBgImage is
        // passed alongside the static URL.
        ImageLoadHelper.loadRoundedCornerImage(activity, holder.bannerImage, data.img_url, data.gifBgImage, 8.0F
                , R.drawable.bg_default_topic);

        // Must be set on every bind: the click listener, created once in the constructor, reads
        // this field, so a recycled holder opens whichever topic was bound last.
        holder.topicItem = data;
        holder.itemView.setTag(holder);

        ViewUtils.setupView(holder.topInterval, null);
        ViewUtils.setupView(holder.bottomInterval, null);

        // Exposure key is the host's event prefix plus the topic id, e.g. prefix "home_" and id 12
        // give "home_12".
        exposureLog.trackExposure(adapterHost.eventPrefix + data.topicId, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TopicItem topicItem;
        public ImageView bannerImage;
        View topInterval;
        View bottomInterval;
        private Activity activity;
        private AdapterHost adapter;

        public ViewHolder(View view, AdapterHost adapterHost, Activity activity) {
            super(view);
            bannerImage = view.findViewById(R.id.banner_image);
            topInterval = view.findViewById(R.id.top_interval);
            bottomInterval = view.findViewById(R.id.bottom_interval);

            adapter = adapterHost;
            this.activity = activity;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity == null) {
                        return;
                    }

                    TopicNavigator.openTopic(activity, topicItem, adapter.navigationSource);
                    StatisticReporter.reportEvent(adapter.clickEventPrefix + topicItem.topicId);
                }
            });
        }

    }

}
