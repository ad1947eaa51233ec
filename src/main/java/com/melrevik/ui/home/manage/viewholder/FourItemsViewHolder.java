/*
 * Caches the sub-views of a list row made of four identical slots, element1 to element4, so
 * binding code can index them by slot. The constructor finds each slot, then looks up the same
 * child ids inside it, filling five parallel arrays where index i always refers to slot i.
 */
package com.melrevik.ui.home.manage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * item view holder 有4个条目的分类
 */

public class FourItemsViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public View[] views;
    public SimpleDraweeView[] icons;
    public TextView[] counts;
    public TextView[] titles;
    public TextView[] titles2;
    public ImageView[] newMarks;

    public FourItemsViewHolder(View itemView) {
        super(itemView);
        views = new View[4];
        icons = new SimpleDraweeView[4];
        titles = new TextView[4];
        titles2 = new TextView[4];
        counts = new TextView[4];
        newMarks = new ImageView[4];

        views[0] = itemView.findViewById(R.id.element1);
        views[1] = itemView.findViewById(R.id.element2);
        views[2] = itemView.findViewById(R.id.element3);
        views[3] = itemView.findViewById(R.id.element4);
        // Lookups are scoped to views[i] because every slot reuses the same ids; searching
        // itemView would not tell the slots apart.
        for (int i = 0; i < views.length; i++) {
            icons[i] = (SimpleDraweeView) views[i].findViewById(R.id.iv_icon);
            titles[i] = (TextView) views[i].findViewById(R.id.tv_title);
            counts[i] = (TextView) views[i].findViewById(R.id.tv_num);
            newMarks[i] = (ImageView) views[i].findViewById(R.id.iv_new_mark);
            titles2[i] = (TextView) views[i].findViewById(R.id.tv_title2);
        }
    }

    /**
     * Sets only the children to GONE; the slot containers in views keep their visibility, so
     * binding code must show again whatever it fills.
     */
    public void hideAll() {
        for (int i = 0; i < views.length; i++) {
            icons[i].setVisibility(View.GONE);
            titles[i].setVisibility(View.GONE);
            counts[i].setVisibility(View.GONE);
            newMarks[i].setVisibility(View.GONE);
            titles2[i].setVisibility(View.GONE);
        }
    }
}
