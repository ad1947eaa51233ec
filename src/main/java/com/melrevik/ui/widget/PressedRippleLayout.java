package com.melrevik.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrevik.ui.widget.drawable.PressedRippleDrawable;

/**
 * A tappable frame (e.g. a title bar button) that greys while pressed.
 */
public class PressedRippleLayout extends FrameLayout {

    public PressedRippleLayout(Context context) {
        this(context, null);
    }

    public PressedRippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressedRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setBackground(this, new PressedRippleDrawable());
        setClickable(true);
    }
}
