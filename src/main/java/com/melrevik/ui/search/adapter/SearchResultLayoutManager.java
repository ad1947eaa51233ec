package com.melrevik.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout manager of the search results. Results, suggestions and history replace each other
 * quickly, so an inconsistency found during layout is logged instead of crashing.
 */
public class SearchResultLayoutManager extends LinearLayoutManager {

    public SearchResultLayoutManager(Context context) {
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
