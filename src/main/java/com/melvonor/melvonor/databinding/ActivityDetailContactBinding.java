/*
 * Provides typed fields for the activity_detail_contact layout: a CoordinatorLayout root with an
 * app bar, a collapsing image and toolbar, a Toolbar, a floating action button, a title text and a
 * LinearLayoutCompat. The inflate overloads create the tree and pass it to bind. bind resolves the
 * seven views in a fixed order and either returns a complete instance or throws with the first
 * missing id. The instance never changes after construction.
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
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityDetailContactBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final AppCompatImageView collapsingImage;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final LinearLayoutCompat linearContactInfo;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The constructor is private, so the only way in is bind, which has already rejected null
     * views.
     */
    private ActivityDetailContactBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull AppCompatImageView collapsingImage, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull FloatingActionButton fab, @NonNull LinearLayoutCompat linearContactInfo,
            @NonNull AppCompatTextView titleText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingImage = collapsingImage;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.fab = fab;
        this.linearContactInfo = linearContactInfo;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false still applies parent's layout params, and it returns the
        // layout root itself, which bind casts.
        View root = inflater.inflate(R.layout.activity_detail_contact, parent, false);
        if (attachToParent) {
            // This dereferences parent, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailContactBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // The first lookup to return null breaks here, so later ids are not looked up at all, and
        // only one missing view is ever reported per call.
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

            // The lookup uses R.id.fab, and the result is cast to FloatingActionButton by
            // assignment. A view with that id but a different type would fail with
            // ClassCastException rather than the missing-view error.
            id = R.id.fab;
            FloatingActionButton fab = rootView.findViewById(id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.linear_contact_info;
            LinearLayoutCompat linearContactInfo = rootView.findViewById(id);
            if (linearContactInfo == null) {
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

            // The root must be a CoordinatorLayout, otherwise this cast throws ClassCastException.
            return new ActivityDetailContactBinding((CoordinatorLayout) rootView, appBarLayout, collapsingImage,
                    collapsingToolbarLayout, fab, linearContactInfo, titleText, toolbar);
        }
        // For example, if app_bar_layout through fab resolve but linear_contact_info does not, id
        // holds R.id.linear_contact_info, and its full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
