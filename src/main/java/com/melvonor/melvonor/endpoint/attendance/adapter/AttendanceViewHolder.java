/*
 * Caches the five text views of an attendance row, found by id once in the constructor, so the
 * adapter can fill each bound row through the getters without searching the views again. The
 * references are final and belong to the single itemView passed in.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

public class AttendanceViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView title;
    private final AppCompatTextView details;
    private final AppCompatTextView start;
    private final AppCompatTextView end;
    private final AppCompatTextView justification;

    /* PUBLIC METHODS */

    public AttendanceViewHolder(final View itemView) {

        super(itemView);

        // Each lookup yields null if the inflated layout has no view with that id.
        title = itemView.findViewById(R.id.attendance_title);
        details = itemView.findViewById(R.id.attendance_details);
        start = itemView.findViewById(R.id.start_text);
        end = itemView.findViewById(R.id.end_text);
        justification = itemView.findViewById(R.id.attendance_justification);

    }

    /* GETTERS */

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getDetails() {
        return details;
    }

    public AppCompatTextView getStart() {
        return start;
    }

    public AppCompatTextView getEnd() {
        return end;
    }

    public AppCompatTextView getJustification() {
        return justification;
    }

}
