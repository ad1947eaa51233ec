package com.melrevik.ui.search.adapter;

import android.view.View;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

public class IntervalViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public View mInterval;

    public IntervalViewHolder(View itemView) {
        super(itemView);
        mInterval = itemView.findViewById(R.id.interval);
    }
}
