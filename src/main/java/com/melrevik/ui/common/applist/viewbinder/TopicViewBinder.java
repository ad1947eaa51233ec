/*
 * Binds a topic row: the topic title, a horizontal app list, and a title tap that opens the topic
 * through TopicNavigator. A single key, derived from the item, serves as the adapter's topic key
 * and as the suffix of the "more" and exposure event names. The item's source is overwritten with
 * the binder's source first.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.view.View;

import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.common.applist.adapter.DefaultHorizontalAppListAdapter;
import com.melrevik.ui.common.applist.adapter.HorizontalAppListAdapter;
import com.melrevik.ui.topic.TopicNavigator;

/**
 * 专题
 */
public class TopicViewBinder extends HorizontalAppListViewBinder {

    public static final int MAX_ITEMS = 6;

    @Override
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull final TopicItem item) {
        if (holder == null || item == null)
            return;

        item.source = source;
        // Uses the numeric id when positive, otherwise recomType. For example, topicId 42 gives
        // "42", while topicId 0 falls back to recomType.
        final String key = item.topicId > 0 ? String.valueOf(item.topicId) : item.recomType;

        holder.titleView.setText(item.title);
        // A recycled holder keeps its adapter, but the key, source, prefixes and apps are all set
        // again so it reflects this topic.
        final RecyclerView.Adapter<?> adapter = holder.recyclerView.getAdapter();
        if (adapter == null) {
            final HorizontalAppListAdapter homeAppsAdapter =
                    new DefaultHorizontalAppListAdapter(context, item.soft)
                            .setTopicKey(key)
                            .setClickEventPrefix("zhuanti_applist_detail_")
                            .setDownloadEventPrefix("zhuanti_applist_download_")
                            .setSource(source);
            holder.recyclerView.setAdapter(homeAppsAdapter);
        } else if (adapter instanceof HorizontalAppListAdapter) {
            ((HorizontalAppListAdapter) adapter).setTopicKey(key)
                    .setSource(source)
                    .setClickEventPrefix("zhuanti_applist_detail_")
                    .setDownloadEventPrefix("zhuanti_applist_download_")
                    .setApps(item.soft);
        }

        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticReporter.reportEvent("zhuanti_applist_more_" + key);
                // The view's context is cast to Activity, so the title layout must be shown inside
                // an Activity.
                TopicNavigator.openTopic((Activity) v.getContext(), item, "horizontal");
            }
        });
        // The exposure event name joins the host's showEventPrefix and the key, so host must be
        // set before binding.
        exposureLog.trackExposure(host.showEventPrefix + key, this);
    }
}
