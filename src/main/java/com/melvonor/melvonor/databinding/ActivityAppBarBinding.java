/*
 * Gives typed access to the views of the activity_app_bar layout, a CoordinatorLayout holding five
 * views that are looked up by id. Both inflate overloads end in bind, which finds every view and
 * only then builds the instance. If any view is absent, bind throws instead, naming the first id
 * it could not find.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityAppBarBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CardView cardviewTextFab;

    @NonNull
    public final ViewPager container;

    @NonNull
    public final FloatingActionButton fabMain;

    @NonNull
    public final FrameLayout mapwizeView;

    @NonNull
    public final AppCompatTextView textFab;

    /**
     * The constructor is private, so instances come only from bind, after each view has been
     * checked for null.
     */
    private ActivityAppBarBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView cardviewTextFab,
            @NonNull ViewPager container, @NonNull FloatingActionButton fabMain,
            @NonNull FrameLayout mapwizeView, @NonNull AppCompatTextView textFab) {
        this.rootView = rootView;
        this.cardviewTextFab = cardviewTextFab;
        this.container = container;
        this.fabMain = fabMain;
        this.mapwizeView = mapwizeView;
        this.textFab = textFab;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent. The
        // add is then done by hand, because inflating with attach true would return parent instead
        // of the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.activity_app_bar, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppBarBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // A null lookup breaks out of this block to the throw below. The return inside is reached
        // only when all five lookups succeed, in the order written.
        missingId: {
            id = R.id.cardview_text_fab;
            CardView cardviewTextFab = rootView.findViewById(id);
            if (cardviewTextFab == null) {
                break missingId;
            }

            id = R.id.container;
            ViewPager container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fab_main;
            FloatingActionButton fabMain = rootView.findViewById(id);
            if (fabMain == null) {
                break missingId;
            }

            id = R.id.mapwize_view;
            FrameLayout mapwizeView = rootView.findViewById(id);
            if (mapwizeView == null) {
                break missingId;
            }

            id = R.id.text_fab;
            AppCompatTextView textFab = rootView.findViewById(id);
            if (textFab == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a CoordinatorLayout; any other root type
            // throws ClassCastException here.
            return new ActivityAppBarBinding((CoordinatorLayout) rootView, cardviewTextFab, container, fabMain,
                    mapwizeView, textFab);
        }
        // For example, if cardview_text_fab and container are found but fab_main is not, id still
        // holds R.id.fab_main, so the message ends with its name in package:id/fab_main form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
