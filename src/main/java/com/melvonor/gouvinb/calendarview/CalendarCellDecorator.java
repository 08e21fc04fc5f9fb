package com.melvonor.gouvinb.calendarview;

import java.util.Date;

/**
 * Restyles a day cell once its text and states are set, each time its month is bound.
 */
public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
