package com.melvonor.melvonor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small round count shown over the top end corner of a target view. It starts hidden; show and
 * hide toggle it. The target must be a FrameLayout (the icon_notification_center action view),
 * which takes the badge as a child.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context, View target) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        final int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (18 * density));
        setHeight((int) (18 * density));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(9 * density);
        setBackground(background);
        setVisibility(View.GONE);

        ((FrameLayout) target).addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
