/*
 * Styles each day cell of the calendar view. The constructor resolves the theme's primary color
 * once. decorate then sets the day number's size, weight and alignment, and picks the background
 * and text color from whether the cell is selected, is today, has a line break in its text, or is
 * in the current month.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.melvonor.melvonor.R;
import com.melvonor.gouvinb.calendarview.CalendarCellDecorator;
import com.melvonor.gouvinb.calendarview.CalendarCellView;

import java.util.Date;

public class CalendarDecorator implements CalendarCellDecorator {

	private final int color;

	public CalendarDecorator(Context context) {
		TypedValue mTypedValue = new TypedValue();
		// The attribute is resolved with references followed, so data holds the final color value
		// rather than a resource reference.
		context.getTheme().resolveAttribute(R.attr.colorPrimary, mTypedValue, true);
		this.color = mTypedValue.data;
	}

	@Override
	public void decorate(CalendarCellView cellView, Date date) {
		cellView.getDayOfMonthTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		cellView.getDayOfMonthTextView().setTypeface(Typeface.DEFAULT_BOLD);
		cellView.getDayOfMonthTextView().setGravity(Gravity.CENTER);
		cellView.getDayOfMonthTextView().setLineSpacing(1f, 0.625f);
		// Selection takes priority: a selected cell that is also today gets only the selected
		// background.
		if (cellView.isSelected()) {
			cellView.setBackgroundResource(R.drawable.day_select_decorator_24dp);
			cellView.getDayOfMonthTextView().setTextColor(color);
		} else {
			if (cellView.isToday()) {
				cellView.setBackgroundResource(R.drawable.day_today_decorator_24dp);
			} else {
				// Resets the background so that a cell that was selected or today earlier does not
				// keep that drawable.
				cellView.setBackgroundColor(0);
			}
			if (cellView.getDayOfMonthTextView().getText().toString().contains("\n")) {
				// Contains event
				cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#ffffff"));
			} else {
				if (cellView.isCurrentMonth()) {
					// Day belongs to the displayed month
					cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#aaffffff"));
				} else {
					// Day belongs to another month
					cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#55ffffff"));
				}
			}
		}
	}
}
