/*
 * Shows one day-view event in a dialog. newInstance stores the event as a serializable argument.
 * onCreateDialog reads it back, inflates a layout with title and content fields, and fills them
 * from the event.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.R;
import com.melvonor.gouvinb.dayview.DayViewEvent;

public class DayViewCellDialog extends DialogFragment {

	public static final String DAYVIEW_EVENT = "dayview_event";

	public static DayViewCellDialog newInstance(DayViewEvent dayViewEvent) {

		Bundle args = new Bundle();
		args.putSerializable(DAYVIEW_EVENT, dayViewEvent);

		DayViewCellDialog fragment = new DayViewCellDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments are kept when the fragment is recreated, so the event is read from them
		// instead of a field. A null event falls back to the app name and a no-information
		// message.
		DayViewEvent dayViewEvent = (DayViewEvent) this.getArguments().getSerializable(DAYVIEW_EVENT);
		AlertDialog.Builder cellAlertDialog = new AlertDialog.Builder(getActivity());
		View dialogTitle = View.inflate(getActivity(), R.layout.planning_dialog_title, null);

		// Find title and content layout for the title
		AppCompatTextView titleTextView = dialogTitle.findViewById(R.id.title_dialog_planning);
		AppCompatTextView contentTextView = dialogTitle.findViewById(R.id.content_dialog_planning);

		// Set texts
		String titleText = dayViewEvent != null ? dayViewEvent.getTitle() : this.getContext().getResources().getString(R.string.app_name);
		String contentText = dayViewEvent != null ? dayViewEvent.getContent() : this.getContext().getResources().getString(R.string.no_event_information);

		titleTextView.setText(titleText);
		contentTextView.setText(contentText);

		// The inflated layout forms the whole dialog body, and no buttons are added.
		cellAlertDialog.setView(dialogTitle);

		// Create dialog
		return cellAlertDialog.create();
	}


}
