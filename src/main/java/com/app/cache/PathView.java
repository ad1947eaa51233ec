/*
 * Hosts a PathDrawable in a view: the view is sized from the drawable's content plus padding, lays
 * the drawable out inside the padding and draws it in onDraw. Path data comes from setPaths or,
 * after inflation, from a String tag.
 */
package com.app.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class PathView extends View {
    protected PathDrawable drawable = new PathDrawable();

    public PathView(Context context) {
        super(context);
        initDrawable(context, null, 0);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context, attrs, 0);
    }

    public PathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable(context, attrs, defStyle);
    }

    private void initDrawable(Context context, AttributeSet attrs, int defStyle) {
        // Replaces the drawable made by the field initializer; attrs and defStyle are not read.
        this.drawable = new PathDrawable();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A string tag in the layout holds the path data
        if (getTag() instanceof String) {
            setPaths(new String[]{getTag().toString()});
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for content plus padding, so 100 wide with 8 padding on each side asks for 116;
        // resolveSize lets EXACTLY specs win and caps AT_MOST ones.
        setMeasuredDimension(resolveSize((this.drawable.getContentWidth() + getPaddingLeft()) + getPaddingRight(), widthMeasureSpec), resolveSize((this.drawable.getContentHeight() + getPaddingTop()) + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Math.max keeps right and bottom no smaller than left and top when padding exceeds the
        // size; a changed size makes the drawable rescale its paths.
        this.drawable.setBounds(getPaddingLeft(), getPaddingTop(), Math.max((right - left) - getPaddingRight(), getPaddingLeft()), Math.max((bottom - top) - getPaddingBottom(), getPaddingTop()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawable.draw(canvas);
    }

    public void setPaths(String... paths) {
        this.drawable.setPaths(paths);
    }

    public void setColors(int... colors) {
        this.drawable.setColors(colors);
    }
}
