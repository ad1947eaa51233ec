/*
 * ImageView whose height is measured under the same spec as its width, so an exact width yields an
 * equally tall view.
 */
package com.zendevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像，高度与宽度一致
 */
public class AvatorImageView extends ImageView {
    public AvatorImageView(Context context) {
        super(context);
    }

    public AvatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hMeasureSpec is never read, so the view's height attribute has no effect on the measured
     * size.
     */
    @Override protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, wMeasureSpec);
    }
}
