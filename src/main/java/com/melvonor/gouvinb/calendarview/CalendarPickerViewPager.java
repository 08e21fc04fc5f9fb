package com.melvonor.gouvinb.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A horizontal pager of MonthViews, one page a month from init's first date to its last. A tap on
 * a day of that range selects it, after the cell click interceptor has seen it.
 */
public class CalendarPickerViewPager extends RecyclerView {

    /**
     * How many days a tap selects.
     */
    public enum SelectionMode {
        SINGLE
    }

    /**
     * Sees a tap on a day first; returning true keeps the day from being selected.
     */
    public interface CellClickInterceptor {
        boolean onCellClicked(Date date);
    }

    private final Calendar firstMonth = Calendar.getInstance();
    private int monthCount;
    private int minDay;
    private int maxDay;
    int selectedDay;
    final Set<Integer> highlightedDays = new HashSet<>();
    List<CalendarCellDecorator> decorators = Collections.emptyList();
    private DayViewAdapter dayViewAdapter = new DefaultDayViewAdapter();
    private CellClickInterceptor cellClickInterceptor;

    public CalendarPickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(new Adapter<MonthViewHolder>() {
            @NonNull
            @Override
            public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                final MonthView monthView = new MonthView(parent.getContext(), dayViewAdapter);
                monthView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return new MonthViewHolder(monthView);
            }

            @Override
            public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
                final Calendar month = (Calendar) firstMonth.clone();
                month.add(Calendar.MONTH, position);
                holder.getMonthView().bind(CalendarPickerViewPager.this, month);
            }

            @Override
            public int getItemCount() {
                return monthCount;
            }
        });
    }

    /**
     * The day of a date as one ordered number, e.g. 2024032 for the 1st of February 2024.
     */
    static int dayKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The page of the date's month, counted from the first month shown.
     */
    private int monthIndex(Calendar calendar) {
        return (calendar.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12 + calendar.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH);
    }

    private static Calendar calendar(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Shows the months from minDate's to maxDate's, both days included in the selectable range.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        final Calendar max = calendar(maxDate);
        firstMonth.setTime(minDate);
        minDay = dayKey(firstMonth);
        maxDay = dayKey(max);
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        monthCount = monthIndex(max) + 1;
        refresh();
        return new FluentInitializer();
    }

    public class FluentInitializer {
        /**
         * SINGLE is the only mode.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            selectDate(date);
            return this;
        }
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
        refresh();
    }

    /**
     * Builds the cells of the months not built yet, so it is set before init.
     */
    public void setCustomDayView(DayViewAdapter dayViewAdapter) {
        this.dayViewAdapter = dayViewAdapter;
    }

    public void setCellClickInterceptor(CellClickInterceptor cellClickInterceptor) {
        this.cellClickInterceptor = cellClickInterceptor;
    }

    public void highlightDates(Collection<Date> dates) {
        for (Date date : dates) {
            highlightedDays.add(dayKey(calendar(date)));
        }
        refresh();
    }

    public void unhighlightAllDates() {
        highlightedDays.clear();
        refresh();
    }

    /**
     * Selects the day of the date and turns to its month.
     */
    public void selectDate(Date date) {
        final Calendar calendar = calendar(date);
        selectedDay = dayKey(calendar);
        scrollToPosition(monthIndex(calendar));
        refresh();
    }

    void onCellClicked(Date date) {
        final int day = dayKey(calendar(date));
        if (day >= minDay && day <= maxDay && (cellClickInterceptor == null || !cellClickInterceptor.onCellClicked(date))) {
            selectDate(date);
        }
    }

    private void refresh() {
        getAdapter().notifyDataSetChanged();
    }
}
