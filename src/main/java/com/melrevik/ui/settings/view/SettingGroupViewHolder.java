package com.melrevik.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * A group title of the settings list.
 */
class SettingGroupViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    final TextView titleView;

    SettingGroupViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.func_title);
    }
}
