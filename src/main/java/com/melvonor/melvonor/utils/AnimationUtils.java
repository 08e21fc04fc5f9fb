package com.melvonor.melvonor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View animations of the app (not android.view.animation.AnimationUtils).
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Shows the view and grows its height from 0 to its wrap-content height, at 1 dp per ms. It
     * ends on WRAP_CONTENT so later content changes still resize it.
     */
    public static void expand(final View view) {
        final View parent = (View) view.getParent();
        final int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((long) (targetHeight / view.getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
