/*
 * Binds a row layout rooted in a LinearLayoutCompat to five required children: four text views and
 * a nested LinearLayoutCompat, locationRow, which is exposed alongside locationText. Rows come
 * from the inflate overloads or from bind on an existing tree, and every path runs through bind's
 * ordered ID lookups. The first missing child aborts with NullPointerException carrying its
 * resource name; otherwise a binding with all fields set is returned.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

/**
 * Represents the binding to the  R.layout.row_planning_dialog xml file.
 */
public final class RowPlanningDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView endText;

    @NonNull
    public final LinearLayoutCompat locationRow;

    @NonNull
    public final AppCompatTextView locationText;

    @NonNull
    public final AppCompatTextView startText;

    @NonNull
    public final AppCompatTextView titleEvent;

    /**
     * Reachable only from bind, which passes views it has already found and type-checked.
     */
    private RowPlanningDialogBinding(@NonNull LinearLayoutCompat rootView,
                                     @NonNull AppCompatTextView endText,
                                     @NonNull LinearLayoutCompat locationRow,
                                     @NonNull AppCompatTextView locationText,
                                     @NonNull AppCompatTextView startText,
                                     @NonNull AppCompatTextView titleEvent) {
        this.rootView = rootView;
        this.endText = endText;
        this.locationRow = locationRow;
        this.locationText = locationText;
        this.startText = startText;
        this.titleEvent = titleEvent;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static RowPlanningDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowPlanningDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The inflater never attaches the row itself; the manual addView below keeps the returned
        // root the row, not the parent.
        View root = inflater.inflate(R.layout.row_planning_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowPlanningDialogBinding bind(@NonNull View rootView) {
        // A single id variable tracks progress through the lookups; on a break it still holds the
        // ID that came back null.
        int id;
        missingId:
        {
            // The order is end_text, location_row, location_text, start_text, title_event, so if
            // several are missing only the earliest in this order is reported.
            id = R.id.end_text;
            AppCompatTextView endText = rootView.findViewById(id);
            if (endText == null) {
                break missingId;
            }

            id = R.id.location_row;
            // locationRow is retrieved as a LinearLayoutCompat, so any other view class under this
            // ID throws ClassCastException at this assignment.
            LinearLayoutCompat locationRow = rootView.findViewById(id);
            if (locationRow == null) {
                break missingId;
            }

            id = R.id.location_text;
            AppCompatTextView locationText = rootView.findViewById(id);
            if (locationText == null) {
                break missingId;
            }

            id = R.id.start_text;
            AppCompatTextView startText = rootView.findViewById(id);
            if (startText == null) {
                break missingId;
            }

            id = R.id.title_event;
            AppCompatTextView titleEvent = rootView.findViewById(id);
            if (titleEvent == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a LinearLayoutCompat; otherwise
            // ClassCastException is thrown here after all lookups succeed.
            return new RowPlanningDialogBinding((LinearLayoutCompat) rootView, endText, locationRow,
                    locationText, startText, titleEvent);
        }
        // The message reports the entry's full resource name, built from the integer ID that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
