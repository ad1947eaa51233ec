package com.melrevik.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

public class SearchResultSuggestionItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public TextView tvSuggestion;

    public SearchResultSuggestionItemViewHolder(View itemView) {
        super(itemView);
        tvSuggestion = (TextView) itemView.findViewById(R.id.tv_suggestion);
    }
}
