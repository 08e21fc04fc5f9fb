package com.melvonor.gouvinb.calendarview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day of a MonthView. Selection is the view's own selected state; today and current month
 * are set by the MonthView on each bind.
 */
public class CalendarCellView extends FrameLayout {
    private TextView dayOfMonthTextView;
    boolean today;
    boolean currentMonth;

    public CalendarCellView(Context context) {
        super(context);
    }

    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }

    public void setDayOfMonthTextView(TextView dayOfMonthTextView) {
        this.dayOfMonthTextView = dayOfMonthTextView;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }
}
