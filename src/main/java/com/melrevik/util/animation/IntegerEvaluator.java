package com.melrevik.util.animation;

public final class IntegerEvaluator implements TypeEvaluatorCompat {

    /**
     * This function returns the result of linearly interpolating the start and end values, with
     * <code>fraction</code> representing the proportion between the start and end values. The
     * calculation is a simple parametric calculation: <code>result = x0 + t * (x1 - x0)</code>,
     * where <code>x0</code> is <code>startValue</code>, <code>x1</code> is <code>endValue</code>,
     * and <code>t</code> is <code>fraction</code>.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return A linear interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Throws ClassCastException unless both values are Integers.
        final Integer startInt = (Integer) startValue;
        final Integer endInt = (Integer) endValue;
        return interpolate(fraction, startInt, endInt);
    }

    public Integer interpolate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        // The float result is truncated toward zero, e.g. fraction 0.5 from 0 to 3 gives 1.5,
        // returned as 1.
        return (int)(startInt + (fraction * (endValue - startInt)));
    }
}
