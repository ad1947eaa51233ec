/*
 * Holds the title TextView of a section heading row, found once in the constructor so binding code
 * can set its text without searching the layout again.
 */
package com.melrevik.ui.home.manage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * item view holder 管理标题行
 */

public class ManagementTitleViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public TextView titleText;

    public ManagementTitleViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_management_title);
    }
}
