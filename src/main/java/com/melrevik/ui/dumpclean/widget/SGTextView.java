package com.melrevik.ui.dumpclean.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view for big numbers (sizes, ranks) whose colour is set as a whole with setSGTextColor.
 */
public class SGTextView extends AppCompatTextView {

    public SGTextView(Context context) {
        super(context);
    }

    public SGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSGTextColor(int color) {
        setTextColor(color);
    }
}
