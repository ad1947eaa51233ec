package com.melrevik.ui.common.applist.adapter;

import android.content.Context;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * The apps of the "refined" (精选) card in a sideways row.
 */
public class RefinedHorizontalAppListAdapter extends HorizontalAppListAdapter {

    public RefinedHorizontalAppListAdapter(Context context, List<App> apps) {
        super(context, apps);
    }
}
