package com.melrevik.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Background of a bottom tab: a translucent grey circle in the tab's middle while it is pressed.
 */
public class TabRippleDrawable extends PressedRippleDrawable {

    @Override
    public void draw(Canvas canvas) {
        if (!pressed) {
            return;
        }
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }
}
