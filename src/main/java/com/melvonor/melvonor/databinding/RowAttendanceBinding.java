/*
 * Wraps the row_attendance layout as a card root plus five text views. Both inflate overloads end
 * in bind, which finds each required child by id in a fixed order and throws at the first one that
 * is absent. The private constructor runs only after that, so every public field is non-null on
 * any instance. Callers fill the text views and pass getRoot() to the container that shows the
 * row.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowAttendanceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView attendanceDetails;

  @NonNull
  public final AppCompatTextView attendanceJustification;

  @NonNull
  public final AppCompatTextView attendanceTitle;

  @NonNull
  public final AppCompatTextView endText;

  @NonNull
  public final AppCompatTextView startText;

  private RowAttendanceBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView attendanceDetails,
      @NonNull AppCompatTextView attendanceJustification,
      @NonNull AppCompatTextView attendanceTitle, @NonNull AppCompatTextView endText,
      @NonNull AppCompatTextView startText) {
    this.rootView = rootView;
    this.attendanceDetails = attendanceDetails;
    this.attendanceJustification = attendanceJustification;
    this.attendanceTitle = attendanceTitle;
    this.endText = endText;
    this.startText = startText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the row's own root. With true, LayoutInflater would
    // return the parent instead, and bind would search the wrong view. The parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.row_attendance, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; with a null parent this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAttendanceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the last id tried, which is the missing one.
    missingId: {
      id = R.id.attendance_details;
      AppCompatTextView attendanceDetails = rootView.findViewById(id);
      if (attendanceDetails == null) {
        break missingId;
      }

      id = R.id.attendance_justification;
      AppCompatTextView attendanceJustification = rootView.findViewById(id);
      if (attendanceJustification == null) {
        break missingId;
      }

      id = R.id.attendance_title;
      AppCompatTextView attendanceTitle = rootView.findViewById(id);
      if (attendanceTitle == null) {
        break missingId;
      }

      id = R.id.end_text;
      AppCompatTextView endText = rootView.findViewById(id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.start_text;
      AppCompatTextView startText = rootView.findViewById(id);
      if (startText == null) {
        break missingId;
      }

      return new RowAttendanceBinding((CardView) rootView, attendanceDetails,
          attendanceJustification, attendanceTitle, endText, startText);
    }
    // Example: if attendance_justification is absent, id holds R.id.attendance_justification and
    // the message ends with its full name, of the form package:id/attendance_justification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
