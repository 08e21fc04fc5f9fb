/*
 * Binds a CardView-rooted row layout to seven required children, one image view and six text
 * views, exposed as public final fields. A caller either inflates a fresh row through an inflate
 * overload or hands an existing tree to bind, and both routes end in bind. bind resolves each
 * child by ID in a fixed order and stops at the first one missing, throwing NullPointerException
 * with that view's resource name. A returned binding therefore always has every field set.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

/**
 * Represents the binding to the  R.layout.row_jobteaser xml file.
 */
public final class RowJobteaserBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView jobteaserCompany;

    @NonNull
    public final AppCompatTextView jobteaserDeadline;

    @NonNull
    public final AppCompatTextView jobteaserLocation;

    @NonNull
    public final AppCompatImageView jobteaserLogo;

    @NonNull
    public final AppCompatTextView jobteaserPosition;

    @NonNull
    public final AppCompatTextView jobteaserTitle;

    @NonNull
    public final AppCompatTextView jobteaserType;

    /**
     * The constructor is private, so instances come only from bind, after all seven lookups have
     * succeeded.
     */
    private RowJobteaserBinding(@NonNull CardView rootView,
                                @NonNull AppCompatTextView jobteaserCompany,
                                @NonNull AppCompatTextView jobteaserDeadline,
                                @NonNull AppCompatTextView jobteaserLocation,
                                @NonNull AppCompatImageView jobteaserLogo,
                                @NonNull AppCompatTextView jobteaserPosition,
                                @NonNull AppCompatTextView jobteaserTitle,
                                @NonNull AppCompatTextView jobteaserType) {
        this.rootView = rootView;
        this.jobteaserCompany = jobteaserCompany;
        this.jobteaserDeadline = jobteaserDeadline;
        this.jobteaserLocation = jobteaserLocation;
        this.jobteaserLogo = jobteaserLogo;
        this.jobteaserPosition = jobteaserPosition;
        this.jobteaserTitle = jobteaserTitle;
        this.jobteaserType = jobteaserType;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the row starts detached and its root gets no layout params until
     * something adds it to a container.
     */
    @NonNull
    public static RowJobteaserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowJobteaserBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is always false here. Attachment, when requested, happens on the next lines
        // through addView, so the value handed to bind is the row itself.
        View root = inflater.inflate(R.layout.row_jobteaser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowJobteaserBinding bind(@NonNull View rootView) {
        // id is overwritten before every lookup so that after a break it names the view that was
        // not found.
        int id;
        missingId:
        {
            // Lookups run in alphabetical order of field name. If several views are missing, only
            // the first one in this order is reported.
            id = R.id.jobteaser_company;
            AppCompatTextView jobteaserCompany = rootView.findViewById(id);
            if (jobteaserCompany == null) {
                break missingId;
            }

            id = R.id.jobteaser_deadline;
            AppCompatTextView jobteaserDeadline = rootView.findViewById(id);
            if (jobteaserDeadline == null) {
                break missingId;
            }

            id = R.id.jobteaser_location;
            AppCompatTextView jobteaserLocation = rootView.findViewById(id);
            if (jobteaserLocation == null) {
                break missingId;
            }

            id = R.id.jobteaser_logo;
            AppCompatImageView jobteaserLogo = rootView.findViewById(id);
            if (jobteaserLogo == null) {
                break missingId;
            }

            id = R.id.jobteaser_position;
            AppCompatTextView jobteaserPosition = rootView.findViewById(id);
            if (jobteaserPosition == null) {
                break missingId;
            }

            id = R.id.jobteaser_title;
            AppCompatTextView jobteaserTitle = rootView.findViewById(id);
            if (jobteaserTitle == null) {
                break missingId;
            }

            id = R.id.jobteaser_type;
            AppCompatTextView jobteaserType = rootView.findViewById(id);
            if (jobteaserType == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a CardView; any other root type throws
            // ClassCastException here.
            return new RowJobteaserBinding((CardView) rootView, jobteaserCompany,
                    jobteaserDeadline, jobteaserLocation, jobteaserLogo, jobteaserPosition,
                    jobteaserTitle, jobteaserType);
        }
        // The label and this local string share the name missingId. This compiles because Java
        // keeps labels in a separate namespace from variables.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
