/*
 * Binds the curated recommendation row. It shows a fixed localized title and a horizontal list of
 * the item's apps, tagged with "main_jxh_" statistic prefixes. Tapping the title opens
 * RefinedListActivity. On each bind the item's source field is overwritten with the binder's
 * source before the adapter is set up.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.xlog.AppLogReporter;
import com.melrevik.ui.common.applist.adapter.HorizontalAppListAdapter;
import com.melrevik.ui.common.applist.adapter.RefinedHorizontalAppListAdapter;
import com.melrevik.ui.refinedlist.RefinedListActivity;

/**
 * 精选推荐
 *
 */
public class RefinedListViewBinder extends HorizontalAppListViewBinder {

    public static final int REFINED_LIMIT = 200;

    /**
     * The constructor replaces the inherited logReporter with an AppLogReporter for every instance
     * of this binder.
     */
    public RefinedListViewBinder() {
        logReporter = new AppLogReporter();
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull TopicItem item) {
        if (holder == null || item == null)
            return;

        item.source = source;

        holder.titleView.setText(R.string.refined_list_title);
        final RecyclerView.Adapter<?> adapter = holder.recyclerView.getAdapter();
        // A RefinedHorizontalAppListAdapter is created only when the holder has none. A recycled
        // holder keeps its adapter but has its empty topic key, source, prefixes and apps set
        // again, because it may last have shown another row.
        if (adapter == null) {
            final HorizontalAppListAdapter refinedHorizontalAppListAdapter =
                    new RefinedHorizontalAppListAdapter(context, item.soft)
                            .setTopicKey("")
                            .setClickEventPrefix("main_jxh_detail_")
                            .setDownloadEventPrefix("main_jxh_download_")
                            .setSource(source);

            holder.recyclerView.setAdapter(refinedHorizontalAppListAdapter);
        } else if (adapter instanceof HorizontalAppListAdapter) {
            ((HorizontalAppListAdapter) adapter).setTopicKey("")
                    .setSource(source)
                    .setClickEventPrefix("main_jxh_detail_")
                    .setDownloadEventPrefix("main_jxh_download_")
                    .setApps(item.soft);
        }

        // The listener reads the binder's source field when the click happens, not at bind time.
        // The title extra comes from the application-wide context held by
        // ActivityLifecycleManager.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticReporter.reportEvent("main_jxh_more");
                final Intent intent = new Intent(context, RefinedListActivity.class);
                intent.putExtra("title", ActivityLifecycleManager.getContext().getString(R.string.refined_list_title));
                intent.putExtra("from_where", source);
                context.startActivity(intent);
            }
        });
        // Resets the title layout's tag to an empty string, overwriting whatever an earlier bind
        // of this recycled holder stored there.
        holder.titleLayout.setTag("");
        exposureLog.trackExposure("main_jxh_show", this);
    }
}
