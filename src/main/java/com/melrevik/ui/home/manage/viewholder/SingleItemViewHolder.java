/*
 * Holds the views of a one-entry list row, its text, a new-mark image and a latest-tip text, all
 * found once in the constructor so binding code can fill them without searching the layout again.
 */
package com.melrevik.ui.home.manage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * item view holder 单独一个条目
 */

public class SingleItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public TextView text;

    public ImageView newMark;
    public TextView latestTip;

    public SingleItemViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.tv_single_text);
        newMark = (ImageView) itemView.findViewById(R.id.iv_new_mark);
        latestTip = (TextView) itemView.findViewById(R.id.tv_latest_tip);
    }
}
