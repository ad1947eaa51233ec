package com.melrevik.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * One history word with an arrow that puts it into the search box.
 */
public class SearchHistoryItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public TextView historyItem;
    public View historyGo;

    public SearchHistoryItemViewHolder(View itemView) {
        super(itemView);
        historyItem = (TextView) itemView.findViewById(R.id.tv_history_item);
        historyGo = itemView.findViewById(R.id.iv_history_go);
    }
}
