package com.melrevik.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * Notice that the searched app is off the shelf.
 */
public class OffAppNoticeViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public TextView mOffAppNotice;

    public OffAppNoticeViewHolder(View itemView) {
        super(itemView);
        mOffAppNotice = (TextView) itemView.findViewById(R.id.tv_off_app_notice);
    }
}
