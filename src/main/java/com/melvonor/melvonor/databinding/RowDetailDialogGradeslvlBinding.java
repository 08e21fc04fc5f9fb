/*
 * Binds a row_detail_dialog_gradeslvl tree, rooted in a LinearLayoutCompat, to the three text
 * views under grade_grade_item, subtitle_grade_item and title_grade_item. inflate creates the
 * tree, can add it to a parent, then calls bind. bind returns an instance only when all three
 * views exist. Callers set the texts through the public fields and place the row with getRoot.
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

public final class RowDetailDialogGradeslvlBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView gradeGradeItem;

  @NonNull
  public final AppCompatTextView subtitleGradeItem;

  @NonNull
  public final AppCompatTextView titleGradeItem;

  private RowDetailDialogGradeslvlBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView gradeGradeItem, @NonNull AppCompatTextView subtitleGradeItem,
      @NonNull AppCompatTextView titleGradeItem) {
    this.rootView = rootView;
    this.gradeGradeItem = gradeGradeItem;
    this.subtitleGradeItem = subtitleGradeItem;
    this.titleGradeItem = titleGradeItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailDialogGradeslvlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailDialogGradeslvlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets it shape the root's layout parameters. The
    // addView below then attaches the root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.row_detail_dialog_gradeslvl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailDialogGradeslvlBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    // Lookups run in the order grade, subtitle, title. When several ids are absent, only the first
    // in that order is named.
    missingId: {
      id = R.id.grade_grade_item;
      AppCompatTextView gradeGradeItem = rootView.findViewById(id);
      if (gradeGradeItem == null) {
        break missingId;
      }

      id = R.id.subtitle_grade_item;
      AppCompatTextView subtitleGradeItem = rootView.findViewById(id);
      if (subtitleGradeItem == null) {
        break missingId;
      }

      id = R.id.title_grade_item;
      AppCompatTextView titleGradeItem = rootView.findViewById(id);
      if (titleGradeItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here, and only after all
      // three lookups pass.
      return new RowDetailDialogGradeslvlBinding((LinearLayoutCompat) rootView, gradeGradeItem,
          subtitleGradeItem, titleGradeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing title view gives a resource name ending in "id/title_grade_item".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
