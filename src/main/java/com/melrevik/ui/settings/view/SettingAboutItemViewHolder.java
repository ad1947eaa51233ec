package com.melrevik.ui.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * The "about" row: its title (or the update message), an icon and a new-version badge.
 */
class SettingAboutItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    final TextView titleView;
    final ImageView iconView;
    final View badgeView;

    SettingAboutItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.func_title);
        iconView = (ImageView) itemView.findViewById(R.id.about_icon);
        badgeView = itemView.findViewById(R.id.about_badge);
    }
}
