/*
 * Binds a GameBookingHotCardTopic into the horizontal list card. Its title is shown, and clicking
 * the title bar opens WonderfulFoundActivity. The inner RecyclerView shows the topic's list
 * through a GameBookingAppListAdapter, which is made on the first bind and refilled on later
 * binds. Topics of other types are skipped entirely. itemClickListener is handed to the adapter at
 * bind time, so it must be set before binding.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrevik.data.model.TopicItem;
import com.melrevik.data.model.topic.GameBookingHotCardTopic;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.ui.common.applist.adapter.GameBookingAppListAdapter;

public class GameBookingHotCardViewBinder extends HorizontalAppListViewBinder {
    public static final int ITEM_VIEW_TYPE = 7;
    public View.OnClickListener itemClickListener;

    @Override
    protected void bindViewHolder(@NonNull HorizontalAppListViewBinder.ViewHolder viewHolder, int position, @NonNull TopicItem topicItem) {
        if (viewHolder != null && topicItem instanceof GameBookingHotCardTopic) {
            if (viewHolder.titleView != null) {
                viewHolder.titleView.setText(topicItem.title);
            }
            if (viewHolder.titleLayout != null) {
                // A new listener replaces the old one on every bind and captures this bind's
                // topic. It starts the page from the binder's activity field, so setActivity must
                // have been called.
                viewHolder.titleLayout.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, WonderfulFoundActivity.class);
                    intent.putExtra("title", topicItem.title);
                    intent.putExtra("type", "az_xpyx_order");
                    activity.startActivity(intent);
                    StatisticReporter.reportEvent(" game_xinyou_ordercard_all");

                });
            }
            if (viewHolder.recyclerView != null) {
                RecyclerView.Adapter adapter = viewHolder.recyclerView.getAdapter();
                // On the first bind the adapter is created; a recycled holder reuses its adapter
                // via setData. An adapter of any other type is left alone.
                if (adapter == null) {
                    GameBookingAppListAdapter gameAdapter = new GameBookingAppListAdapter(activity, ((GameBookingHotCardTopic) topicItem).topicList);
                    gameAdapter.setItemClickListener(itemClickListener);
                    viewHolder.recyclerView.setAdapter(gameAdapter);
                } else if (adapter instanceof GameBookingAppListAdapter) {
                    GameBookingAppListAdapter gameAdapter = ((GameBookingAppListAdapter) adapter);
                    gameAdapter.setData(((GameBookingHotCardTopic) topicItem).topicList);
                    gameAdapter.setItemClickListener(itemClickListener);
                }
            }
            // Reported on every bind, so each rebind of a recycled card counts again.
            StatisticReporter.reportEvent("game_xinyou_ordercard_show");
        }
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

}
