/*
 * Caches the sub-views of a list row with three slots, element1 to element3, plus their
 * triple_items_container group. The constructor repeats the same five lookups for each slot,
 * scoped to that slot's view, and stores them in numbered fields rather than arrays, so every view
 * of slot n carries suffix n. hideAll() collapses those fifteen children.
 */
package com.melrevik.ui.home.manage.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

/**
 * item view holder 有3个条目的分类
 */

public class TripleItemsViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    public SimpleDraweeView icon1;
    public SimpleDraweeView icon2;
    public SimpleDraweeView icon3;
    public TextView title1;
    public TextView count1;
    public ImageView newMark1;
    /**
     * Unlike the four-slot row, each slot here also has an iv_new_version_mark image.
     */
    public ImageView newVersionMark1;
    public View item1;
    public TextView title2;
    public TextView count2;
    public ImageView newMark2;
    public ImageView newVersionMark2;
    public TextView title3;
    public TextView count3;
    public ImageView newMark3;
    public ImageView newVersionMark3;
    /**
     * Parent group of the slots, kept so binding code can reach the row as a whole; nothing in
     * this class changes it.
     */
    public ViewGroup container;
    public View item2;
    public View item3;

    public TripleItemsViewHolder(View itemView) {
        super(itemView);
        container = (ViewGroup) itemView.findViewById(R.id.triple_items_container);
        item1 = itemView.findViewById(R.id.element1);
        // Child lookups run on item1, not itemView, because all three slots reuse the same ids; if
        // element1 is absent, item1 is null and these calls throw NullPointerException.
        icon1 = (SimpleDraweeView) item1.findViewById(R.id.iv_icon);
        title1 = (TextView) item1.findViewById(R.id.tv_title);
        count1 = (TextView) item1.findViewById(R.id.tv_num);
        newMark1 = (ImageView) item1.findViewById(R.id.iv_new_mark);
        newVersionMark1 = (ImageView) item1.findViewById(R.id.iv_new_version_mark);

        item2 = itemView.findViewById(R.id.element2);
        icon2 = (SimpleDraweeView) item2.findViewById(R.id.iv_icon);
        title2 = (TextView) item2.findViewById(R.id.tv_title);
        count2 = (TextView) item2.findViewById(R.id.tv_num);
        newMark2 = (ImageView) item2.findViewById(R.id.iv_new_mark);
        newVersionMark2 = (ImageView) item2.findViewById(R.id.iv_new_version_mark);

        item3 = itemView.findViewById(R.id.element3);
        icon3 = (SimpleDraweeView) item3.findViewById(R.id.iv_icon);
        title3 = (TextView) item3.findViewById(R.id.tv_title);
        count3 = (TextView) item3.findViewById(R.id.tv_num);
        newMark3 = (ImageView) item3.findViewById(R.id.iv_new_mark);
        newVersionMark3 = (ImageView) item3.findViewById(R.id.iv_new_version_mark);
    }

    /**
     * Collapses every child of all three slots but leaves container and item1 to item3 visible, so
     * binding code must show again whatever parts it fills.
     */
    public void hideAll() {
        icon1.setVisibility(View.GONE);
        title1.setVisibility(View.GONE);
        count1.setVisibility(View.GONE);
        newMark1.setVisibility(View.GONE);
        newVersionMark1.setVisibility(View.GONE);

        icon2.setVisibility(View.GONE);
        title2.setVisibility(View.GONE);
        count2.setVisibility(View.GONE);
        newMark2.setVisibility(View.GONE);
        newVersionMark2.setVisibility(View.GONE);

        icon3.setVisibility(View.GONE);
        title3.setVisibility(View.GONE);
        count3.setVisibility(View.GONE);
        newMark3.setVisibility(View.GONE);
        newVersionMark3.setVisibility(View.GONE);
    }
}
