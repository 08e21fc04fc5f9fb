/*
 * Binds the activity_detail_contact_row layout, whose ConstraintLayout root holds an icon and a
 * text view. bind looks up the icon and the text by id, reuses the root as a second
 * ConstraintLayout field, and throws with the missing id if either child is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityDetailContactRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView contactIcon;

    @NonNull
    public final ConstraintLayout contactLinear;

    @NonNull
    public final AppCompatTextView contactText;

    /**
     * contactLinear and rootView receive the same object from bind, so this instance holds two
     * references to one view.
     */
    private ActivityDetailContactRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView contactIcon,
            @NonNull ConstraintLayout contactLinear, @NonNull AppCompatTextView contactText) {
        this.rootView = rootView;
        this.contactIcon = contactIcon;
        this.contactLinear = contactLinear;
        this.contactText = contactText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailContactRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailContactRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Only layout params come from parent here. Attaching is done separately, so that root
        // stays the row's ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_detail_contact_row, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailContactRowBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.contact_icon;
            AppCompatImageView contactIcon = rootView.findViewById(id);
            if (contactIcon == null) {
                break missingId;
            }

            // This field is the root itself, cast directly instead of looked up, so it can never
            // trigger the missing-view error. contactLinear and getRoot() return the same view.
            ConstraintLayout contactLinear = (ConstraintLayout) rootView;

            id = R.id.contact_text;
            AppCompatTextView contactText = rootView.findViewById(id);
            if (contactText == null) {
                break missingId;
            }

            // If the root is not a ConstraintLayout, the cast above has already thrown
            // ClassCastException before this line.
            return new ActivityDetailContactRowBinding((ConstraintLayout) rootView, contactIcon, contactLinear,
                    contactText);
        }
        // Only contact_icon or contact_text can end up here. For example, a row lacking
        // contact_text leaves id at R.id.contact_text, and its name is put in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
