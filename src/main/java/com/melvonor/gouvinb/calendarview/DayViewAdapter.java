package com.melvonor.gouvinb.calendarview;

import androidx.annotation.NonNull;

/**
 * Builds the content of a day cell, and must give the cell its day-of-month text view.
 */
public interface DayViewAdapter {
    void makeCellView(@NonNull CalendarCellView parent);
}
