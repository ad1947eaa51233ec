package com.melrevik.ui.search.adapter;

import android.view.View;

import com.melrevik.R;
import com.melrevik.ui.widget.FlowLayout;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * Hot words and the hot game and soft download lists shown before any search.
 */
public class SearchResultHotWordsItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public View hotWordsRoot;
    public FlowLayout hotWordsContainer;
    public View hotDownloadContainer;
    public RecyclerViewPlus mRvGame;
    public RecyclerViewPlus mRvSoft;

    public SearchResultHotWordsItemViewHolder(View itemView) {
        super(itemView);
        hotWordsRoot = itemView.findViewById(R.id.ll_hot_words_root);
        hotWordsContainer = (FlowLayout) itemView.findViewById(R.id.fl_hot_words);
        hotDownloadContainer = itemView.findViewById(R.id.ll_hot_download);
        mRvGame = (RecyclerViewPlus) itemView.findViewById(R.id.rv_hot_game);
        mRvSoft = (RecyclerViewPlus) itemView.findViewById(R.id.rv_hot_soft);
    }
}
