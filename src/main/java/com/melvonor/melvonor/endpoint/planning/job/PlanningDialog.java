/*
 * Shows the planning changes in an ObjectPlanningUpdate as a dialog with up to three sections:
 * added, updated and deleted events. newInstance stores the object in the fragment arguments.
 * onCreateDialog reads it back, marks the matching notification-center entry as seen through its
 * id, and calls setData once per section to fill a header and a list of rows. When the host is a
 * DialogActivity, the back arrow and the back key finish that activity instead of only closing the
 * dialog.
 */
package com.melvonor.melvonor.endpoint.planning.job;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.UiConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PlanningDialog extends DialogFragment {
    private static final String TAG = PlanningDialog.class.getSimpleName();
    /**
     * Set in onCreateDialog from the arguments. setData reads its three per-day lists, so it must
     * be set before any setData call.
     */
    private ObjectPlanningUpdate objectPlanningUpdate;

    /**
     * Selectors passed to setData to choose which list to show and whether to use the singular or
     * plural title.
     */
    private static final String RULE_ADDED = "rule_added";
    private static final String RULE_UPDATED = "rule_updated";
    private static final String RULE_DELETED = "rule_deleted";

    /**
     * Argument key under which newInstance stores the Serializable update; onCreateDialog reads it
     * back with the same key.
     */
    private static final String PLANNING_OBJECT = "planning_object";

    /**
     * The update goes into the argument bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static PlanningDialog newInstance(ObjectPlanningUpdate objectPlanning) {
        Bundle args = new Bundle();
        args.putSerializable(PLANNING_OBJECT, objectPlanning);
        PlanningDialog planningDialogFragment = new PlanningDialog();
        planningDialogFragment.setArguments(args);
        return planningDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the fragment across configuration changes; onDestroyView checks this flag to
        // decide whether to keep the dialog.
        setRetainInstance(true);

        final Context context = getContext();
        Toolbar toolbar = (Toolbar) View.inflate(context, R.layout.dialog_toolbar, null);

        // The back arrow and the title both get the theme's primary color, read through the
        // colorPrimary attribute.
        Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        int color = ContextCompat.getColor(context, Tools.colorAttribute(context, R.attr.colorPrimary));
        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitleTextColor(color);

        toolbar.setNavigationIcon(upArrow);
        // Inside a DialogActivity the host activity is finished; anywhere else only this dialog is
        // dismissed.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() instanceof DialogActivity) {
                getActivity().finish();
            } else {
                dismiss();
            }
        });
        toolbar.setTitle(getString(R.string.section_planning));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, UiConfig.getAppTheme(context))
                .setCustomTitle(toolbar)
                .setOnKeyListener((dialogInterface, i, keyEvent) -> {
                    // Only the release of Back is handled, and only inside a DialogActivity.
                    // Returning false elsewhere lets the dialog apply its default Back handling.
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (getActivity() instanceof DialogActivity) {
                            getActivity().finish();
                            return true;
                        }
                    }
                    return false;
                });

        NestedScrollView view = (NestedScrollView) View.inflate(context, R.layout.activity_planning_dialog, null);

        // The arguments must hold the object put there by newInstance; a fragment built without it
        // fails here.
        objectPlanningUpdate = (ObjectPlanningUpdate) getArguments().getSerializable(PLANNING_OBJECT);

        // Marks the notification-center entry with this id as seen; the id was assigned when the
        // update was recorded by setForNotificationCenter.
        NotificationCenterActivity.updateSeenNotificationObject(context, objectPlanningUpdate.getId());

        AppCompatTextView addedEventText = view.findViewById(R.id.dialog_event_added);
        LinearLayoutCompat addedEventLinearLayout = view.findViewById(R.id.dialog_event_added_linear_layout);
        // Each call either fills its header and row container, or hides both when that list is
        // empty.
        setData(RULE_ADDED, addedEventText, addedEventLinearLayout);

        AppCompatTextView updatedEventText = view.findViewById(R.id.dialog_event_updated);
        LinearLayoutCompat updatedEventLinearLayout = view.findViewById(R.id.dialog_event_updated_linear_layout);
        setData(RULE_UPDATED, updatedEventText, updatedEventLinearLayout);

        AppCompatTextView deletedEventText = view.findViewById(R.id.dialog_event_deleted);
        LinearLayoutCompat deletedEventLinearLayout = view.findViewById(R.id.dialog_event_deleted_linear_layout);
        setData(RULE_DELETED, deletedEventText, deletedEventLinearLayout);

        alertDialogBuilder.setView(view);
        return alertDialogBuilder.create();
    }

    /**
     * With a retained instance and a live dialog, clearing the dismiss message stops the dialog
     * from being dismissed when its view is torn down for a configuration change. Otherwise a
     * DialogActivity host is finished together with the view.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        } else if (getActivity() instanceof DialogActivity) {
            getActivity().finish();
        }
        super.onDestroyView();
    }

    /**
     * Counts event rows across all day groups; it is used only to choose between singular and
     * plural titles. An empty list gives 0. Groups holding 1 and 2 summaries give 3.
     */
    private static int countSummaries(List<ObjectPlanningUpdate.ShortedEventByDate> eventList) {
        int count = 0;
        for (ObjectPlanningUpdate.ShortedEventByDate event : eventList) {
            count += event.summary.size();
        }
        return count;
    }

    /**
     * Fills one section. The rule picks the list and the title; any rule other than added or
     * updated falls through to the deleted list. Rows are appended to the given container one per
     * event, grouped by day in list order.
     */
    private void setData(String rule, AppCompatTextView text, LinearLayoutCompat linearLayoutCompat) {
        List<ObjectPlanningUpdate.ShortedEventByDate> eventList;
        String dialogTitle;
        switch (rule) {
            case RULE_ADDED:
                eventList = objectPlanningUpdate.shortedEventAddByDateList;
                // The plural title depends on the summaries of all day groups together: two or
                // more gives events_added.
                dialogTitle = countSummaries(eventList) >= 2 ? getString(R.string.events_added) : getString(R.string.event_added);
                break;
            case RULE_UPDATED:
                eventList = objectPlanningUpdate.shortedEventUpdateByDateList;
                dialogTitle = countSummaries(eventList) >= 2 ? getString(R.string.events_update) : getString(R.string.event_update);
                break;
            default:
                eventList = objectPlanningUpdate.shortedEventDeletedByDateList;
                dialogTitle = countSummaries(eventList) >= 2 ? getString(R.string.events_delete) : getString(R.string.event_delete);
        }

        // An empty list hides both the header and its container, so the section takes no space.
        if (!eventList.isEmpty()) {
            text.setText(dialogTitle);
            for (int i = 0; i < eventList.size(); i++) {
                final Calendar cal = Calendar.getInstance();
                // The year comes from the group's first event and the day from its day of year.
                // Only the formatted date is used.
                cal.setTime(eventList.get(i).time.get(0));
                cal.set(Calendar.DAY_OF_YEAR, eventList.get(i).dayOfYear);

                // The date pattern gives the full weekday, the day, the full month name and the
                // year in the device locale, and toTitleCase then adjusts its capitals. Times use
                // a 24-hour clock, so 9:05 PM prints as 21:05.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

                String day = Tools.toTitleCase(simpleDateFormat.format(cal.getTime()));

                // Stops at the shorter of summary and time. timeEnd and locations are read at the
                // same index, so they must be at least that long. Each group also needs a first
                // time entry for the date above.
                for (int j = 0; j < eventList.get(i).summary.size() && j < eventList.get(i).time.size(); j++) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View rowView = inflater.inflate(R.layout.row_planning_dialog, linearLayoutCompat, false);
                    AppCompatTextView title = rowView.findViewById(R.id.title_event);
                    AppCompatTextView startText = rowView.findViewById(R.id.start_text);
                    AppCompatTextView endText = rowView.findViewById(R.id.end_text);

                    LinearLayoutCompat locationLinearLayoutCompat = rowView.findViewById(R.id.location_row);
                    AppCompatTextView locationText = rowView.findViewById(R.id.location_text);

                    title.setText(eventList.get(i).summary.get(j));

                    // Both lines reuse the group's day string, so start and end always show that
                    // day's date and only the hours come from time and timeEnd. A start at 09:30
                    // prints as the day, the localized "at" word, then 09:30.
                    String start = day + " " + getString(R.string.at) + " " + simpleTimeFormat.format(eventList.get(i).time.get(j));
                    String end = day + " " + getString(R.string.at) + " " + simpleTimeFormat.format(eventList.get(i).timeEnd.get(j));

                    startText.setText(start);
                    endText.setText(end);

                    // An empty location hides the whole location row instead of showing a blank
                    // label.
                    if (!eventList.get(i).locations.get(j).isEmpty()) {
                        locationText.setText(eventList.get(i).locations.get(j));
                    } else {
                        locationLinearLayoutCompat.setVisibility(View.GONE);
                    }
                    linearLayoutCompat.addView(rowView);
                }
            }
        } else {
            text.setVisibility(View.GONE);
            linearLayoutCompat.setVisibility(View.GONE);
        }
    }
}
