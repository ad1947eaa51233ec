/*
 * Draws a divider drawable under (or beside) each RecyclerView child and reserves matching space
 * through item offsets. The drawable comes from the theme's list divider attribute or from a given
 * resource, and orientation defaults to VERTICAL. getItemOffsets reserves the gap at the bottom
 * (or right) of each item and gives separator items of one adapter type no gap. onDrawOver then
 * paints the drawable into that gap after the children are drawn.
 */
package com.melrevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrevik.ui.dumpclean.tencent.model.TencentSeparatorItem;
import com.melrevik.ui.dumpclean.tencent.view.TencentRecyclerViewAdapter;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Looked up by the single-argument constructor; index 0 of the resulting TypedArray is the
     * theme's list divider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable mDivider;


    private int mOrientation;

    /**
     * Takes the divider from the current theme; recycle must come after getDrawable, since a
     * TypedArray can't be read once it is returned to the pool.
     */
    public DividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = VERTICAL;
    }


    public DividerItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = VERTICAL;
    }

    /**
     * Swaps the drawable without invalidating, so the new size and look apply from the next layout
     * and draw pass.
     */
    public void setDividerResource(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (outRect == null || parent == null) {
            return;
        }
        // Adapter position of this child; the separator check below uses it to fetch the item.
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Separator items take no divider space
        if (adapter instanceof TencentRecyclerViewAdapter) {
            TencentRecyclerViewAdapter recyclerViewAdapter = (TencentRecyclerViewAdapter) adapter;
            if (recyclerViewAdapter.getItem(itemPosition) instanceof TencentSeparatorItem) {
                outRect.set(0, 0, 0, 0);
                return;
            }
        }
        // Space goes below the item in vertical mode, matching where drawHorizontal paints; for
        // example a 2 px tall divider gives outRect (0, 0, 0, 2).
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicHeight(), 0);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DividerItemDecoration setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            mOrientation = VERTICAL;
        }
        mOrientation = orientation;
        return this;
    }

    /**
     * Runs after the children are drawn, so the dividers sit on top of them; a vertical list gets
     * horizontal lines and a horizontal list gets vertical ones.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }

    }

    /**
     * Draws one vertical strip per visible child, starting just past the child's right edge and
     * right margin and spanning the parent's padded height.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        if (parent == null) {
            return;
        }
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

    }

    /**
     * Draws one strip below each visible child across the padded width. Example: child bottom 100,
     * bottom margin 4 and a 2 px divider give bounds from 104 to 106, the gap getItemOffsets
     * reserved.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        if (parent == null) {
            return;
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Left empty, so the position-based overload adds no offsets; spacing comes only from the
     * View-based overload above.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    }
}
