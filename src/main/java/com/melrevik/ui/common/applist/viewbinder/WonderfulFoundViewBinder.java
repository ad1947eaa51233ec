/*
 * Binds a game-styled horizontal app row: a title, an adapter using the "game_xinyou_hotcard_"
 * prefixes with game style turned on, and a title tap that opens WonderfulFoundActivity. Each
 * holder view is null-checked, and a missing one is skipped while the others are still bound. The
 * show statistic is reported directly on every bind.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.ui.common.applist.adapter.DefaultHorizontalAppListAdapter;
import com.melrevik.ui.common.applist.adapter.HorizontalAppListAdapter;

/**
 * 《发现精彩》—— ViewBinder.
 */
public class WonderfulFoundViewBinder extends HorizontalAppListViewBinder {

    @Override
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull final TopicItem item) {
        if (holder == null || item == null)
            return;

        if (holder.titleView != null)
            holder.titleView.setText(item.title);

        if (holder.titleLayout != null) {
            // The lambda captures the item, so the activity receives the title of the item bound
            // last. It also receives a fixed type value and the binder's source. The activity
            // starts before the statistic is reported.
            holder.titleLayout.setOnClickListener(v -> {
                final Intent intent = new Intent(context, WonderfulFoundActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("type", "az_xpyx_hot");
                intent.putExtra("from_where", source);

                context.startActivity(intent);
                StatisticReporter.reportEvent(" game_xinyou_hotcard_all");
            });
        }

        if (holder.recyclerView != null) {
            // The adapter is created once per holder; no topic key is set for this row. On reuse,
            // source, prefixes and game style are applied again before the apps are replaced.
            final RecyclerView.Adapter<?> adapter = holder.recyclerView.getAdapter();
            if (adapter == null) {
                final HorizontalAppListAdapter wonderfulFoundAdapter =
                        new DefaultHorizontalAppListAdapter(context, item.soft)
                                .setSource(source)
                                .setClickEventPrefix("game_xinyou_hotcard_click_")
                                .setDownloadEventPrefix("game_xinyou_hotcard_download_")
                                .setGameStyle(true);

                holder.recyclerView.setAdapter(wonderfulFoundAdapter);
            } else if (adapter instanceof HorizontalAppListAdapter) {
                ((HorizontalAppListAdapter) adapter).setSource(source)
                        .setClickEventPrefix("game_xinyou_hotcard_click_")
                        .setDownloadEventPrefix("game_xinyou_hotcard_download_")
                        .setGameStyle(true)
                        .setApps(item.soft);
            }
        }

        // Reported straight to StatisticReporter rather than through exposureLog, so every rebind
        // counts as another show.
        StatisticReporter.reportEvent("game_xinyou_hotcard_show");
    }
}
