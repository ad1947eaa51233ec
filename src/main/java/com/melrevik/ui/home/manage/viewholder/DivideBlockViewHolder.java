/*
 * Holds a divider row's view, passing it to the base holder and keeping no child references.
 */
package com.melrevik.ui.home.manage.viewholder;

import android.view.View;

import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * item view holder 分割区域
 */

public class DivideBlockViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public DivideBlockViewHolder(View itemView) {
        super(itemView);
    }
}
