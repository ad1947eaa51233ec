package com.melrevik.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager of the recommended words row. The words are replaced while a layout may be
 * running, so an inconsistency found during layout is logged instead of crashing.
 */
public class SearchRecommendWordLayoutManager extends LinearLayoutManager {

    public SearchRecommendWordLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
