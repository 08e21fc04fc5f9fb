/*
 * Wraps the activity_attendance_dialog layout: a NestedScrollView root with two text views, each
 * paired with a LinearLayoutCompat. Callers either inflate a fresh copy or bind an existing tree.
 * Both paths meet in bind, which resolves all four views or throws with the id of the first one it
 * lacks. The fields are final and point into the live view tree.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityAttendanceDialogBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatTextView dialogAttendanceAdded;

    @NonNull
    public final LinearLayoutCompat dialogAttendanceAddedLinearLayout;

    @NonNull
    public final AppCompatTextView dialogAttendanceUpdated;

    @NonNull
    public final LinearLayoutCompat dialogAttendanceUpdatedLinearLayout;

    /**
     * This is reached only from bind, so every field is non-null when an instance exists.
     */
    private ActivityAttendanceDialogBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatTextView dialogAttendanceAdded,
            @NonNull LinearLayoutCompat dialogAttendanceAddedLinearLayout,
            @NonNull AppCompatTextView dialogAttendanceUpdated,
            @NonNull LinearLayoutCompat dialogAttendanceUpdatedLinearLayout) {
        this.rootView = rootView;
        this.dialogAttendanceAdded = dialogAttendanceAdded;
        this.dialogAttendanceAddedLinearLayout = dialogAttendanceAddedLinearLayout;
        this.dialogAttendanceUpdated = dialogAttendanceUpdated;
        this.dialogAttendanceUpdatedLinearLayout = dialogAttendanceUpdatedLinearLayout;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAttendanceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAttendanceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to create layout params here. Attaching it now would make
        // inflate return parent rather than the NestedScrollView root.
        View root = inflater.inflate(R.layout.activity_attendance_dialog, parent, false);
        if (attachToParent) {
            // This needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAttendanceDialogBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // findViewById searches the whole subtree under rootView, so nesting depth does not
        // matter. Lookups run in the order written, and the first null one leaves the block.
        missingId: {
            id = R.id.dialog_attendance_added;
            AppCompatTextView dialogAttendanceAdded = rootView.findViewById(id);
            if (dialogAttendanceAdded == null) {
                break missingId;
            }

            id = R.id.dialog_attendance_added_linear_layout;
            LinearLayoutCompat dialogAttendanceAddedLinearLayout = rootView.findViewById(id);
            if (dialogAttendanceAddedLinearLayout == null) {
                break missingId;
            }

            id = R.id.dialog_attendance_updated;
            AppCompatTextView dialogAttendanceUpdated = rootView.findViewById(id);
            if (dialogAttendanceUpdated == null) {
                break missingId;
            }

            id = R.id.dialog_attendance_updated_linear_layout;
            LinearLayoutCompat dialogAttendanceUpdatedLinearLayout = rootView.findViewById(id);
            if (dialogAttendanceUpdatedLinearLayout == null) {
                break missingId;
            }

            // The cast needs the layout root to be a NestedScrollView; any other type fails with
            // ClassCastException.
            return new ActivityAttendanceDialogBinding((NestedScrollView) rootView, dialogAttendanceAdded,
                    dialogAttendanceAddedLinearLayout, dialogAttendanceUpdated, dialogAttendanceUpdatedLinearLayout);
        }
        // For example, if the two "added" views resolve but dialog_attendance_updated is absent,
        // id holds that id, and getResourceName turns it into the readable name used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
