/*
 * On each frame, the view's layout height is set to the straight-line blend of the two heights at
 * the current interpolated time.
 */
package com.melvonor.melvonor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from fromHeight to toHeight (pixels) over the short system
 * animation time.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int fromHeight;
    private final int toHeight;

    public ResizeAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300 at time 0.25 gives 100 + 200 × 0.25 = 150; the int cast drops any
        // fraction.
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // Needed so the new height is measured and drawn on this frame.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
