package com.melrevik.ui.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * A settings row: title, summary, and a switch or an arrow.
 */
class SettingSubItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    final TextView titleView;
    final TextView summaryView;
    final ImageView indicatorView;

    SettingSubItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.func_title);
        summaryView = (TextView) itemView.findViewById(R.id.func_summary);
        indicatorView = (ImageView) itemView.findViewById(R.id.func_indicator);
    }
}
