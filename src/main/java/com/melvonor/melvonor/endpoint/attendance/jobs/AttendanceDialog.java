/*
 * Shows an attendance notification as a dialog with a toolbar back button and two sections:
 * records still to be justified and records already justified. newInstance puts the
 * ObjectAttendanceResponse into the fragment arguments. onCreateDialog reads it back, marks the
 * notification as seen, records each to-be-justified group for the badge and refreshes the badge,
 * then builds the view. setData fills each section from its list of date groups. When the host is
 * DialogActivity, back navigation and view teardown finish that activity rather than only closing
 * the dialog.
 */
package com.melvonor.melvonor.endpoint.attendance.jobs;

import android.app.Dialog;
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
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AttendanceDialog extends DialogFragment {

    private static final String TAG = AttendanceDialog.class.getSimpleName();
    /**
     * Bundle key shared by newInstance and onCreateDialog; both must use it for the record to be
     * found.
     */
    private static final String ATTENDANCE_OBJECT = "attendance_object";
    private static final String RULE_TO_BE_JUSTIFIED = "rule_to_be_justified";
    private static final String RULE_JUSTIFIED = "rule_justified";
    private ObjectAttendanceResponse objectAttendanceResponse;

    /**
     * Create a new instance of AttendanceDialog, providing the attendance object
     * as an argument.
     */
    public static AttendanceDialog newInstance(ObjectAttendanceResponse objectAttendanceResponse) {

        Bundle args = new Bundle();
        args.putSerializable(ATTENDANCE_OBJECT, objectAttendanceResponse);

        AttendanceDialog fragment = new AttendanceDialog();
        fragment.setArguments(args);

        return fragment;

    }

    /* OVERRIDES */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Keeps the fragment instance across configuration changes; onDestroyView checks this
        // flag.
        setRetainInstance(true);

        Toolbar toolbarDialog = (Toolbar) View.inflate(getContext(), R.layout.dialog_toolbar, null);
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp);
        toolbarDialog.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary));
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary), PorterDuff.Mode.SRC_ATOP);
        toolbarDialog.setNavigationIcon(icon);
        toolbarDialog.setNavigationOnClickListener(view -> {
            // Inside DialogActivity, closing the dialog means closing the whole activity;
            // elsewhere only the dialog is dismissed.
            if(getActivity() instanceof DialogActivity){
                getActivity().finish();
            }else {
                dismiss();
            }
        });
        toolbarDialog.setTitle(getString(R.string.action_attendance));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppTheme).
                setCustomTitle(toolbarDialog).
                setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {

                    // Back is handled on key release only; returning false outside DialogActivity
                    // lets the dialog's default back handling dismiss it.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {

                        if(getActivity() instanceof DialogActivity){
                            getActivity().finish();
                            return true;
                        }

                    }

                    return false;

                });

        Bundle arguments = getArguments();
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        objectAttendanceResponse = (ObjectAttendanceResponse) arguments.getSerializable(ATTENDANCE_OBJECT);
        NotificationCenterActivity.updateSeenNotificationObject(getContext(), objectAttendanceResponse.getId());

        // Each to-be-justified group's uid is stored through setPrefBadgeAttendance before
        // updateBadge runs, so the badge is refreshed once, after all groups are recorded.
        if(!objectAttendanceResponse.shortedToBeJustifiedByDateList.isEmpty() ) {

            for (ObjectAttendanceResponse.ShortedAttendanceByDate shortedAttendanceByDate : objectAttendanceResponse.shortedToBeJustifiedByDateList) {
                AttendanceEndpoint.setPrefBadgeAttendance(getContext(), shortedAttendanceByDate.uid);
            }

            AttendanceEndpoint.updateBadge(getContext());

        }

        NestedScrollView myView = (NestedScrollView) View.inflate(getContext(), R.layout.activity_attendance_dialog, null);

        AppCompatTextView attendanceToBeJustifiedText = myView.findViewById(R.id.dialog_attendance_added);
        LinearLayoutCompat attendanceToBeJustifiedLinearLayout = myView.findViewById(R.id.dialog_attendance_added_linear_layout);
        AppCompatTextView attendanceJustifiedText = myView.findViewById(R.id.dialog_attendance_updated);
        LinearLayoutCompat attendanceJustifiedLinearLayout = myView.findViewById(R.id.dialog_attendance_updated_linear_layout);
        // Both sections are filled before the view is set on the builder; an empty list hides its
        // section.
        setData(RULE_TO_BE_JUSTIFIED, attendanceToBeJustifiedText, attendanceToBeJustifiedLinearLayout);
        setData(RULE_JUSTIFIED, attendanceJustifiedText, attendanceJustifiedLinearLayout);

        dialogBuilder.setView(myView);
        return dialogBuilder.create();

    }

    @Override
    public void onDestroyView() {

        Dialog dialog = getDialog();
        // While the instance is retained, clearing the dismiss message stops the dialog from
        // sending its dismiss callback when only the view is being torn down. Otherwise, a
        // DialogActivity host is finished along with the dialog.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        } else {

            if(getActivity() instanceof DialogActivity){
                getActivity().finish();
            }

        }

        super.onDestroyView();

    }

    /* PRIVATE METHODS */

    private void setData(String rule, AppCompatTextView textView, LinearLayoutCompat linearLayoutCompat){

        List<ObjectAttendanceResponse.ShortedAttendanceByDate> shortedAttendanceByDateList;
        String text;

        // Any rule other than RULE_TO_BE_JUSTIFIED is treated as the justified section.
        if(RULE_TO_BE_JUSTIFIED.equals(rule)) {

            shortedAttendanceByDateList = objectAttendanceResponse.shortedToBeJustifiedByDateList;

            if(!shortedAttendanceByDateList.isEmpty()) {
                // Two or more groups pick the plural heading and one group the singular; the
                // heading counts groups, not individual records.
                text = shortedAttendanceByDateList.size() >= 2 ? getString(R.string.attendances_to_be_justified) : getString(R.string.attendance_to_be_justified);
            } else {
                text = getString(R.string.attendance_to_be_justified);
            }

        } else {

            shortedAttendanceByDateList = objectAttendanceResponse.shortedJustifiedByDateList;

            if(!shortedAttendanceByDateList.isEmpty()) {
                text = shortedAttendanceByDateList.size() >= 2 ? getString(R.string.attendances_justified) : getString(R.string.attendance_justified);
            } else {
                text = getString(R.string.attendance_justified);
            }

        }

        if(!shortedAttendanceByDateList.isEmpty()) {
            textView.setText(text);
            // Each group holds parallel lists title, start, end and details, indexed together. The
            // inner loop is bounded by the title list, so the other lists must be at least as
            // long. Two groups with two titles and one title add three rows to the section.
            for (int i = 0; i < shortedAttendanceByDateList.size(); i++) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

                for (int j = 0; j < shortedAttendanceByDateList.get(i).title.size(); j++) {

                    // Inflated with the section as parent for layout parameters but not attached;
                    // addView attaches it after the texts are set.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.row_attendance_dialog, linearLayoutCompat, false);
                    AppCompatTextView title = view.findViewById(R.id.title_attendance);
                    title.setText(shortedAttendanceByDateList.get(i).title.get(j));
                    AppCompatTextView start = view.findViewById(R.id.start_text);
                    // Start and end are shown as weekday, day, month name and year, then the
                    // localized "at" text, then hours and minutes.
                    start.setText(dateFormat.format(shortedAttendanceByDateList.get(i).start.get(j)) + " "
                            + getString(R.string.at) + " "
                            + timeFormat.format(shortedAttendanceByDateList.get(i).start.get(j)));
                    AppCompatTextView end = view.findViewById(R.id.end_text);
                    end.setText(dateFormat.format(shortedAttendanceByDateList.get(i).end.get(j)) + " "
                            + getString(R.string.at) + " "
                            + timeFormat.format(shortedAttendanceByDateList.get(i).end.get(j)));
                    AppCompatTextView description = view.findViewById(R.id.details_text);
                    if (!shortedAttendanceByDateList.get(i).details.get(j).isEmpty()) {
                        description.setText(shortedAttendanceByDateList.get(i).details.get(j));
                    } else {
                        // An empty details entry hides the whole details row rather than leaving a
                        // blank value.
                        LinearLayoutCompat aLinearLayoutCompat = view.findViewById(R.id.details_row);
                        aLinearLayoutCompat.setVisibility(View.GONE);
                    }

                    linearLayoutCompat.addView(view);

                }

            }
        } else {
            // With no groups, the heading and the container are both hidden, so the chosen heading
            // text is never shown.
            textView.setVisibility(View.GONE);
            linearLayoutCompat.setVisibility(View.GONE);
        }

    }

}
