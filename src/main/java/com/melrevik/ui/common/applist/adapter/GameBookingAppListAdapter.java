package com.melrevik.ui.common.applist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.GameBookingApp;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.gamebooking.GameBookingChecker;
import com.app.cache.DraweeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookable new games in a sideways row: logo, name and a "book" button. The button carries the
 * game's topic id as tag and is reported to the item click listener.
 */
public class GameBookingAppListAdapter extends RecyclerView.Adapter<GameBookingAppListAdapter.ViewHolder> {

    private final Activity activity;
    private final List<GameBookingApp> apps = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    public GameBookingAppListAdapter(Activity activity, List<GameBookingApp> list) {
        this.activity = activity;
        if (list != null) {
            apps.addAll(list);
        }
    }

    public void setData(List<GameBookingApp> list) {
        apps.clear();
        if (list != null) {
            apps.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_game_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GameBookingApp app = apps.get(position);
        DraweeImageLoader.loadImage(holder.icon, app.softLogo);
        holder.name.setText(app.softName);
        boolean booked = GameBookingChecker.isBooked(app.topicId);
        holder.bookButton.setStyle(booked ? 111 : 101);
        holder.bookButton.setEnabled(!booked);
        holder.bookButton.setText(holder.itemView.getContext().getString(booked ? R.string.game_booked : R.string.game_book));
        holder.bookButton.setTag(app.topicId);
        holder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticReporter.reportEvent("game_xinyou_ordercard_order_" + position + "_" + app.topicId);
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final CapsuleButton bookButton;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_title);
            bookButton = (CapsuleButton) itemView.findViewById(R.id.cb_game_banking);
        }
    }
}
