/*
 * Animation TypeEvaluator that expects its start and end values as "#RRGGBB" strings and parses
 * each into red, green and blue components.
 */
package com.talviren.marinesat.core;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {
    private int red = -1;
    private int green = -1;
    private int blue = -1;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        String startColor = (String) startValue;
        String endColor = (String) endValue;
        // Each pair of hex digits after the leading '#' is parsed in base 16; for "#FF8000" this
        // gives red 255, green 128 and blue 0.
        int startRed = Integer.parseInt(startColor.substring(1, 3), 16);
        int startGreen = Integer.parseInt(startColor.substring(3, 5), 16);
        int startBlue = Integer.parseInt(startColor.substring(5, 7), 16);
        int endRed = Integer.parseInt(endColor.substring(1, 3), 16);
        int endGreen = Integer.parseInt(endColor.substring(3, 5), 16);
        int endBlue = Integer.parseInt(endColor.substring(5, 7), 16);

        return null;
    }
}
