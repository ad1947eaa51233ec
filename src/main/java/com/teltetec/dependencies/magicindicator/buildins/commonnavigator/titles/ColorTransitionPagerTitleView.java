/*
 * Pager title that changes text size and color at once when selected or deselected, using the size
 * and color fields inherited from SimplePagerTitleView. The scroll-progress callbacks do nothing,
 * so nothing changes while scrolling.
 */
package com.teltetec.dependencies.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The int size goes to TextView.setTextSize(float), which reads the value in sp.
        setTextSize(mSelectedSize);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(mNormalSize);
        setTextColor(mNormalColor);
    }
}
