/*
 * Binds a group title string into a row of the grouped game feed by inflating
 * layout_all_game_title and filling its single title view. Each bind with a non-empty title also
 * reports a show statistic.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.home.common.AdapterHost;

/**
 * 小游页 分组式信息流 , 分组标题
 */
public class AllGameTitleItemViewBinder extends BaseAppListViewBinder<String, AllGameTitleItemViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.layout_all_game_title, parent, false);
        return new ViewHolder(itemView, listConfig, activity, sourceType);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull String title) {
        // A null or empty title returns before setText, so it produces no text change and no show
        // event.
        if (holder == null || TextUtils.isEmpty(title)) return;
        holder.titleView.setText(title);
        // Reported on every bind, so a title that scrolls away and is bound again is counted
        // again.
        StatisticReporter.reportEvent("smallgame_allgames_show");
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterHost listConfig;
        private int position;
        private Activity activity;
        public TextView titleView;

        /**
         * Only titleView is looked up from the layout; the other arguments are stored exactly as
         * passed.
         */
        public ViewHolder(@NonNull View itemView, AdapterHost listConfig, Activity activity, int position) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_all_game_title);
            this.listConfig = listConfig;
            this.activity = activity;
            this.position = position;
        }
    }

}
