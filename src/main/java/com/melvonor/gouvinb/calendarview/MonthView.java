package com.melvonor.gouvinb.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * One page of the CalendarPickerViewPager: the month's name, the week day names and six weeks of
 * CalendarCellViews, each week starting on the locale's first day of the week.
 */
public class MonthView extends LinearLayout {
    private final TextView title;
    private final CalendarCellView[] cells = new CalendarCellView[42];

    public MonthView(Context context, DayViewAdapter dayViewAdapter) {
        super(context);
        setOrientation(VERTICAL);
        title = label(context);
        addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final LinearLayout names = row(0);
        final String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        final int first = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            final TextView name = label(context);
            name.setText(weekdays[(first - 1 + i) % 7 + 1]);
            names.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout week = null;
        for (int i = 0; i < cells.length; i++) {
            if (i % 7 == 0) {
                week = row(1);
            }
            cells[i] = new CalendarCellView(context);
            dayViewAdapter.makeCellView(cells[i]);
            week.addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private static TextView label(Context context) {
        final TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        return label;
    }

    private LinearLayout row(float weight) {
        final LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, weight == 0 ? LayoutParams.WRAP_CONTENT : 0, weight));
        return row;
    }

    /**
     * Shows the given month with the pager's selected day, highlighted days and decorators.
     */
    void bind(final CalendarPickerViewPager pager, Calendar month) {
        title.setText(DateFormat.format("LLLL yyyy", month));
        final Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Back to the first day of the week holding the 1st
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        final int today = CalendarPickerViewPager.dayKey(Calendar.getInstance());
        for (CalendarCellView cell : cells) {
            final Date date = day.getTime();
            final int key = CalendarPickerViewPager.dayKey(day);
            cell.today = key == today;
            cell.currentMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            cell.setSelected(key == pager.selectedDay);
            // A second line marks a highlighted day; the decorators read it as a day with events.
            cell.getDayOfMonthTextView().setText(day.get(Calendar.DAY_OF_MONTH) + (pager.highlightedDays.contains(key) ? "\n•" : ""));
            cell.setOnClickListener(v -> pager.onCellClicked(date));
            for (CalendarCellDecorator decorator : pager.decorators) {
                decorator.decorate(cell, date);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Takes all the room the pager gives, even when asked to wrap its content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
    }

    private static int fill(int measureSpec) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY) : measureSpec;
    }
}
