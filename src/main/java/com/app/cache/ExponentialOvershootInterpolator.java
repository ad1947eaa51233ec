/*
 * Eases animation progress with a curve that scales its input by eight and is normalized so an
 * input of 1 maps to 1.
 */
package com.app.cache;

import android.view.animation.Interpolator;

public class ExponentialOvershootInterpolator implements Interpolator {
    private static final float CURVE_SCALE = 8.0f;
    private static final float normalizer = (1.0f / computeCurve(1.0f));
    private static final float offset = (1.0f - (computeCurve(1.0f) * normalizer));

    private static float computeCurve(float v) {
        float x = v * CURVE_SCALE;
        // The second branch rises toward a limit as x grows past 1.
        return x < 1.0f ? x - (1.0f - ((float) Math.exp((double) (-x)))) : (0.63212055f * (1.0f - ((float) Math.exp((double) (1.0f - x))))) + 0.36787945f;
    }

    @Override
    public float getInterpolation(float v) {
        // At v=0 the curve is 0 and 0 is returned; at v=1 x equals the product used to build
        // offset, so x plus offset comes back as 1 despite float rounding.
        float x = normalizer * computeCurve(v);
        if (x > 0.0f) {
            return x + offset;
        }
        return x;
    }
}
