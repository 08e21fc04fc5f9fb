package com.melvonor.melvonor.endpoint.categories.adapter;

import android.graphics.drawable.Drawable;

/**
 * A row's loaded picture with its dominant colour, kept so a rebound row skips the image load.
 */
public class ImageBinder {
    private final int color;
    private final Drawable drawable;

    public ImageBinder(int color, Drawable drawable) {
        this.color = color;
        this.drawable = drawable;
    }

    public int getColor() {
        return color;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
