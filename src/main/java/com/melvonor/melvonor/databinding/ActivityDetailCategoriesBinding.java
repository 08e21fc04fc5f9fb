/*
 * Exposes the views of the activity_detail_categories layout, rooted at a DrawerLayout: an app bar
 * with a collapsing toolbar and a Toolbar, plus a nested scroll area holding a text view, a
 * LinearLayoutCompat and a RecyclerView. Inflating and binding share one path: inflate produces
 * the tree and hands it to bind. bind looks up all seven views and builds the instance only when
 * every one is present. Otherwise it throws with the resource name of the first missing id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityDetailCategoriesBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final AppCompatTextView contentRowScrollingActivity;

    @NonNull
    public final LinearLayoutCompat linearContentHome;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerViewDetail;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The constructor is private, so callers must go through bind, which guarantees each argument
     * is non-null.
     */
    private ActivityDetailCategoriesBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull AppCompatTextView contentRowScrollingActivity,
            @NonNull LinearLayoutCompat linearContentHome, @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recyclerViewDetail, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.contentRowScrollingActivity = contentRowScrollingActivity;
        this.linearContentHome = linearContentHome;
        this.nestedScrollView = nestedScrollView;
        this.recyclerViewDetail = recyclerViewDetail;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // inflate is given parent only for layout params. Attaching happens below, so that root
        // here is always the DrawerLayout that bind casts.
        View root = inflater.inflate(R.layout.activity_detail_categories, parent, false);
        if (attachToParent) {
            // When attachToParent is true, a null parent makes this line throw.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailCategoriesBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // Each failed lookup jumps past the return to the throw below, carrying its id in the
        // variable declared above. Falling through the whole block is impossible, because the
        // block ends in a return.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.content_row_scrolling_activity;
            AppCompatTextView contentRowScrollingActivity = rootView.findViewById(id);
            if (contentRowScrollingActivity == null) {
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

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView itself is cast, not looked up, so the layout's root must be a DrawerLayout
            // or this throws ClassCastException.
            return new ActivityDetailCategoriesBinding((DrawerLayout) rootView, appBarLayout, collapsingToolbarLayout,
                    contentRowScrollingActivity, linearContentHome, nestedScrollView, recyclerViewDetail, toolbar);
        }
        // For example, with the first five views found and recycler_view_detail absent, id equals
        // R.id.recycler_view_detail. The message then reads "Missing required view with ID: "
        // followed by that id's package:id/recycler_view_detail name. getResourceName itself
        // throws if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
