package com.melvonor.gouvinb.calendarview;

import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class DefaultDayViewAdapter implements DayViewAdapter {
    /**
     * Constructor.
     */
    public DefaultDayViewAdapter() {
        super();
    }

    @Override
    public void makeCellView(@NonNull CalendarCellView parent) {
        // A view built in code reads its style attributes from its context's theme, hence the
        // theme wrapper carrying CalendarCell_CalendarDate.
        final AppCompatTextView view = new AppCompatTextView(new ContextThemeWrapper(parent.getContext(), R.style.CalendarCell_CalendarDate));

        // Set the view duplicate parent state.
        view.setDuplicateParentStateEnabled(true);

        // To have the duplicates parents state, must add the view into the parent.
        parent.addView(view);
        // Into the parent, set the text view.
        parent.setDayOfMonthTextView(view);
    }
}
