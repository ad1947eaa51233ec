package com.melrevik.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Background of a tappable title bar button: a translucent grey rounded rectangle while pressed,
 * nothing otherwise.
 */
public class PressedRippleDrawable extends android.graphics.drawable.Drawable {

    private static final int PRESSED_COLOR = 0x1A000000;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean pressed;

    public PressedRippleDrawable() {
        paint.setColor(PRESSED_COLOR);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
                break;
            }
        }
        if (nowPressed != pressed) {
            pressed = nowPressed;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!pressed) {
            return;
        }
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
