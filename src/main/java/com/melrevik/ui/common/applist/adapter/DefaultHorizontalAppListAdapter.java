package com.melrevik.ui.common.applist.adapter;

import android.content.Context;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * The apps of a topic card in a sideways row.
 */
public class DefaultHorizontalAppListAdapter extends HorizontalAppListAdapter {

    public DefaultHorizontalAppListAdapter(Context context, List<App> apps) {
        super(context, apps);
    }
}
