/*
 * Draws an ImageSpan's drawable centred vertically on the line's text, not sitting on the
 * baseline.
 */
package com.teltetec.task.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        try {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // centre the drawable vertically on the text's baseline metrics
            int fontHeight = fontMetricsInt.descent + y + y + fontMetricsInt.ascent;
            int drawableBottom = fontHeight / 2 - drawable.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, drawableBottom);
            drawable.draw(canvas);
            // The save and restore pair undoes the translate, so later spans on the same canvas
            // are not shifted.
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
