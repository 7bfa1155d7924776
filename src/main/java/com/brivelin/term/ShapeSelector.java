package com.brivelin.term;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class ShapeSelector {
    private static ShapeSelector instance;

    public static synchronized ShapeSelector getInstance() {
        if (instance == null) {
            instance = new ShapeSelector();
        }
        return instance;
    }

    /**
     * A rounded rectangle of the given corner radius in pixels, filled with the colour.
     */
    public GradientDrawable getItemShape(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
