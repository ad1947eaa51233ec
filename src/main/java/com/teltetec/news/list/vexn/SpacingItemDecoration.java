/*
 * Adds horizontal gaps between RecyclerView items: the first item gets firstOffset on its left,
 * each later item gets innerOffset on its left, and the last item also gets lastOffset on its
 * right.
 */
package com.teltetec.news.list.vexn;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public  class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int innerOffset;
    private int firstOffset;
    private int lastOffset;


    public SpacingItemDecoration(int innerOffset, int firstOffset, int lastOffset) {
        this.innerOffset = innerOffset;
        this.firstOffset = firstOffset;
        this.lastOffset = lastOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 is tested first, so a single-item list gets no lastOffset. For example, 3
        // items with (8, 16, 16) get 16 | 8 | 8 + 16.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstOffset;
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.left = innerOffset;
            outRect.right = lastOffset;
        } else {
            outRect.left = innerOffset;
        }
    }
}
