/*
 * Collects the eleven views of the activity_detail_home layout under a CoordinatorLayout root.
 * These are an app bar with a collapsing image and toolbar, a Toolbar, a floating action button,
 * two text views, a LinearLayoutCompat, a NestedScrollView and a RecyclerView. Callers get an
 * instance through either inflate overload, both of which end in bind, or by calling bind on an
 * existing tree. bind looks up ten child views in a fixed order and builds the instance only after
 * every one is found. If any is missing, the whole bind fails with an exception naming that id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityDetailHomeBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final AppCompatImageView collapsingImage;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final AppCompatTextView contentRowScrollingActivity;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final LinearLayoutCompat linearContentHome;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerViewDetail;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The constructor is private, so each instance comes from bind with all ten child views
     * already confirmed non-null.
     */
    private ActivityDetailHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull AppCompatImageView collapsingImage, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull AppCompatTextView contentRowScrollingActivity, @NonNull FloatingActionButton fab,
            @NonNull LinearLayoutCompat linearContentHome, @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recyclerViewDetail, @NonNull AppCompatTextView titleText,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingImage = collapsingImage;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.contentRowScrollingActivity = contentRowScrollingActivity;
        this.fab = fab;
        this.linearContentHome = linearContentHome;
        this.nestedScrollView = nestedScrollView;
        this.recyclerViewDetail = recyclerViewDetail;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false yields parent-derived layout params, while still
        // returning the CoordinatorLayout root that bind needs. Attaching during inflation would
        // return parent instead.
        View root = inflater.inflate(R.layout.activity_detail_home, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailHomeBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // The lookups run in the order written, and the first null result exits to the throw
        // below. Views checked after it are never looked up, so at most one missing id is reported
        // per call.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_image;
            AppCompatImageView collapsingImage = rootView.findViewById(id);
            if (collapsingImage == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            // contentRowScrollingActivity and titleText are both AppCompatTextView but use
            // different ids, so each is checked on its own.
            id = R.id.content_row_scrolling_activity;
            AppCompatTextView contentRowScrollingActivity = rootView.findViewById(id);
            if (contentRowScrollingActivity == null) {
                break missingId;
            }

            // The result is assigned to a FloatingActionButton, so a view with this id but another
            // type throws ClassCastException, not the missing-view error.
            id = R.id.fab;
            FloatingActionButton fab = rootView.findViewById(id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.linear_content_home;
            LinearLayoutCompat linearContentHome = rootView.findViewById(id);
            if (linearContentHome == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.recycler_view_detail;
            RecyclerView recyclerViewDetail = rootView.findViewById(id);
            if (recyclerViewDetail == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a layout whose root is not a CoordinatorLayout
            // throws ClassCastException here.
            return new ActivityDetailHomeBinding((CoordinatorLayout) rootView, appBarLayout, collapsingImage,
                    collapsingToolbarLayout, contentRowScrollingActivity, fab, linearContentHome, nestedScrollView,
                    recyclerViewDetail, titleText, toolbar);
        }
        // For example, if app_bar_layout through fab are found but linear_content_home is absent,
        // id holds R.id.linear_content_home. The message then ends with its
        // package:id/linear_content_home name, and no later view is checked. getResourceName
        // throws its own exception if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
