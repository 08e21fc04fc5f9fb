/*
 * Wraps the row_attendance_dialog layout as a LinearLayoutCompat root holding a nested details row
 * and four text views. Inflation funnels into bind, which checks the five children in order,
 * details_row first and title_attendance last. It raises a NullPointerException naming the first
 * one it does not find. A complete set reaches the private constructor, so the public fields are
 * never null. The root type is asserted by a cast at construction, so a layout whose top view is
 * not a LinearLayoutCompat fails with ClassCastException after the lookups pass.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowAttendanceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat detailsRow;

  @NonNull
  public final AppCompatTextView detailsText;

  @NonNull
  public final AppCompatTextView endText;

  @NonNull
  public final AppCompatTextView startText;

  @NonNull
  public final AppCompatTextView titleAttendance;

  private RowAttendanceDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat detailsRow, @NonNull AppCompatTextView detailsText,
      @NonNull AppCompatTextView endText, @NonNull AppCompatTextView startText,
      @NonNull AppCompatTextView titleAttendance) {
    this.rootView = rootView;
    this.detailsRow = detailsRow;
    this.detailsText = detailsText;
    this.endText = endText;
    this.startText = startText;
    this.titleAttendance = titleAttendance;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAttendanceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAttendanceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached even when a parent is given, so the returned view is the row
    // itself and not the parent. Attachment, if asked for, follows as a separate addView.
    View root = inflater.inflate(R.layout.row_attendance_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAttendanceDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details_row;
      // findViewById searches the root and all its descendants, so details_text is found whether
      // or not it sits inside details_row.
      LinearLayoutCompat detailsRow = rootView.findViewById(id);
      if (detailsRow == null) {
        break missingId;
      }

      id = R.id.details_text;
      AppCompatTextView detailsText = rootView.findViewById(id);
      if (detailsText == null) {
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

      id = R.id.title_attendance;
      AppCompatTextView titleAttendance = rootView.findViewById(id);
      if (titleAttendance == null) {
        break missingId;
      }

      return new RowAttendanceDialogBinding((LinearLayoutCompat) rootView, detailsRow, detailsText,
          endText, startText, titleAttendance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
