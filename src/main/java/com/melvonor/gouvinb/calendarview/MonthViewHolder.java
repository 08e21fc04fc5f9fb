/*
 * RecyclerView holder that keeps its item view typed as a MonthView for binding.
 */
package com.melvonor.gouvinb.calendarview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MonthViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "MonthViewHolder";

    private final MonthView monthView;

    public MonthViewHolder(final View itemView) {
        super(itemView);

        // Throws ClassCastException unless the item view is a MonthView.
        monthView = (MonthView) itemView;
    }

    public MonthView getMonthView() {
        return monthView;
    }
}
