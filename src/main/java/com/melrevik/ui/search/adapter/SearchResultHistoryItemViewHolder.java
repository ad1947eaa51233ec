package com.melrevik.ui.search.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * The history block: its words and the clear button.
 */
public class SearchResultHistoryItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public View clearHistory;
    public LinearLayout container;

    public SearchResultHistoryItemViewHolder(View itemView) {
        super(itemView);
        clearHistory = itemView.findViewById(R.id.tv_clear_history);
        container = (LinearLayout) itemView.findViewById(R.id.ll_history_container);
    }
}
