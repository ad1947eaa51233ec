package com.melrevik.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A pill shaped text button whose colours come from a style number ({@link #setStyle(int)}):
 * outlined or filled, in the colour of the action it offers. A disabled button is faded.
 */
public class CapsuleButton extends TextView {
    /** outlined blue: download, the default */
    private static final int STYLE_NORMAL = 101;
    /** filled blue: the page's main action */
    private static final int STYLE_PRIMARY = 102;
    /** outlined orange: continue a paused task */
    private static final int STYLE_CONTINUE = 103;
    /** filled green: install */
    private static final int STYLE_INSTALL = 104;
    /** outlined grey: stop or cancel */
    private static final int STYLE_CANCEL = 105;
    /** filled orange: reward or go to a task */
    private static final int STYLE_HIGHLIGHT = 106;
    /** filled grey: done (e.g. already booked) */
    private static final int STYLE_DONE = 111;

    private static final int BLUE = Color.parseColor("#1E90FF");
    private static final int ORANGE = Color.parseColor("#FF8A00");
    private static final int GREEN = Color.parseColor("#20B45A");
    private static final int GREY = Color.parseColor("#999999");
    private static final int LIGHT_GREY = Color.parseColor("#CCCCCC");

    private int style = STYLE_NORMAL;

    public CapsuleButton(Context context) {
        this(context, null);
    }

    public CapsuleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setClickable(true);
        applyStyle();
    }

    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void applyStyle() {
        int color;
        boolean filled;
        switch (style) {
            case STYLE_PRIMARY:
                color = BLUE;
                filled = true;
                break;
            case STYLE_CONTINUE:
                color = ORANGE;
                filled = false;
                break;
            case STYLE_INSTALL:
                color = GREEN;
                filled = true;
                break;
            case STYLE_CANCEL:
                color = GREY;
                filled = false;
                break;
            case STYLE_HIGHLIGHT:
                color = ORANGE;
                filled = true;
                break;
            case STYLE_DONE:
                color = LIGHT_GREY;
                filled = true;
                break;
            default:
                color = BLUE;
                filled = false;
                break;
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100 * density);
        background.setStroke(Math.max(1, (int) density), color);
        background.setColor(filled ? color : Color.TRANSPARENT);
        setBackgroundDrawable(background);
        setTextColor(filled ? Color.WHITE : color);
        if (getTextSize() <= 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }
}
