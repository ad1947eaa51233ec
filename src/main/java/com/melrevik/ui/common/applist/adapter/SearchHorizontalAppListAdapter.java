package com.melrevik.ui.common.applist.adapter;

import android.content.Context;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * The recommended apps or games of a search result in a sideways row.
 */
public class SearchHorizontalAppListAdapter extends HorizontalAppListAdapter {

    public SearchHorizontalAppListAdapter(Context context, List<App> apps) {
        super(context, apps);
    }
}
