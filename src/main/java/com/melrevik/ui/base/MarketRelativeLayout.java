/*
 * RelativeLayout that drops any ClassCastException raised while measuring, so it does not
 * propagate out of the measure pass.
 */
package com.melrevik.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MarketRelativeLayout extends RelativeLayout {

    public MarketRelativeLayout(Context context) {
        super(context);
    }

    public MarketRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Only ClassCastException is caught; other exceptions from measuring still propagate
            // to the caller.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ClassCastException e) {
            //忽略测量时抛出的ClassCastException
        }
    }
}
