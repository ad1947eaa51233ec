package com.melrevik.ui.search.adapter;

import android.view.View;
import android.view.ViewStub;

import com.melrevik.R;

/**
 * An app row with a coloured interval strip above it (layout special_item_with_interval).
 */
public class SearchTopAppItemViewHolder extends AppItemViewHolder {
    public ViewStub intervalStub;

    public SearchTopAppItemViewHolder(View itemView) {
        super(itemView);
        intervalStub = (ViewStub) itemView.findViewById(R.id.stub_interval);
    }
}
