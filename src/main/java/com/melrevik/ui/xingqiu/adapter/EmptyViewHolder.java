/*
 * Inflates the list's empty-state layout without attaching it to the parent and exposes the root
 * through the public view field.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;

public class EmptyViewHolder {
    public View view;

    EmptyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.useapp_empty_layout, parent, false);
        view = root;
    }
}
